package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The consent server's config: whether the user is in the EEA, and the account's privacy policy
 * address.
 */
public class Consent implements Parcelable {
    private boolean isError;
    private Data data;

    public Consent() {
    }

    public boolean getIsError() {
        return isError;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private boolean isEeaUser;
        private Account account;

        public boolean getIsEeaUser() {
            return isEeaUser;
        }

        public Account getAccount() {
            return account;
        }
    }

    public static class Account {
        private String urlPp;

        public String getUrlPp() {
            return urlPp;
        }
    }

    /**
     * Reads what writeToParcel writes: the error flag, a flag for data being present, then the EEA
     * flag and the privacy URL.
     */
    protected Consent(Parcel in) {
        isError = in.readByte() != 0;
        if (in.readByte() != 0) {
            data = new Data();
            data.isEeaUser = in.readByte() != 0;
            data.account = new Account();
            data.account.urlPp = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isError ? 1 : 0));
        dest.writeByte((byte) (data != null ? 1 : 0));
        if (data != null) {
            dest.writeByte((byte) (data.isEeaUser ? 1 : 0));
            dest.writeString(data.account != null ? data.account.urlPp : null);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Consent> CREATOR = new Creator<Consent>() {
        @Override
        public Consent createFromParcel(Parcel in) {
            return new Consent(in);
        }

        @Override
        public Consent[] newArray(int size) {
            return new Consent[size];
        }
    };
}
