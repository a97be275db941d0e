/*
 * Holds the consent server's answer to a posted choice: an error flag and a message. BaseActivity
 * only logs the HTTP code of this answer.
 */
package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The consent server's answer to a posted consent choice.
 */
public class ConsentResponse implements Parcelable {
    /**
     * Written to a Parcel as one byte, 1 for true and 0 for false.
     */
    private boolean isError;
    private String message;

    public ConsentResponse() {
    }

    public boolean getIsError() {
        return isError;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Reads the flag byte, where any non-zero value is true, then the message, in the order
     * writeToParcel writes them.
     */
    protected ConsentResponse(Parcel in) {
        isError = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isError ? 1 : 0));
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConsentResponse> CREATOR = new Creator<ConsentResponse>() {
        @Override
        public ConsentResponse createFromParcel(Parcel in) {
            return new ConsentResponse(in);
        }

        @Override
        public ConsentResponse[] newArray(int size) {
            return new ConsentResponse[size];
        }
    };
}
