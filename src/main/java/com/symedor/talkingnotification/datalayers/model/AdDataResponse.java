/*
 * Holds what the ad endpoint in ApiInterface returns: an error flag, a list of ads, a privacy URL
 * and a change status. It can be passed through an Android Parcel. A new instance starts with no
 * error, a null list and an empty URL, and the change status is unset.
 */
package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdDataResponse implements Parcelable {
    private boolean isError = false;
    /**
     * Stays null until setData or the Parcel constructor fills it, so getData can return null.
     */
    private List<AdData> data = null;
    private ChangeStatus changeStatus;

    private String privacyUrl = "";

    public AdDataResponse() {
    }


    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public boolean getIsError() {
        return isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public List<AdData> getData() {
        return data;
    }

    public void setData(List<AdData> data) {
        this.data = data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(ChangeStatus changeStatus) {
        this.changeStatus = changeStatus;
    }

    /**
     * Reads in exactly the order writeToParcel writes: error byte, typed list, URL. changeStatus
     * is not read, so it stays null after unparcelling.
     */
    protected AdDataResponse(Parcel in) {
        isError = in.readByte() != 0;
        data = in.createTypedArrayList(AdData.CREATOR);
        privacyUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean travels as one byte, 1 for true and 0 for false. On reading, any nonzero byte
        // counts as true.
        dest.writeByte((byte) (isError ? 1 : 0));
        dest.writeTypedList(data);
        dest.writeString(privacyUrl);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays through this field, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<AdDataResponse> CREATOR = new Creator<AdDataResponse>() {
        @Override
        public AdDataResponse createFromParcel(Parcel in) {
            return new AdDataResponse(in);
        }

        @Override
        public AdDataResponse[] newArray(int size) {
            return new AdDataResponse[size];
        }
    };
}
