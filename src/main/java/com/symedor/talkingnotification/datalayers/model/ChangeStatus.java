/*
 * Carries a description, button text, store URL, logo string and one boolean flag, and can be
 * passed through an Android Parcel. writeToParcel and the Parcel constructor move the five fields
 * in the same fixed order. Changing the order or adding a field therefore means editing both
 * places together.
 */
package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeStatus implements Parcelable {

    private String description;
    private String buttonText;
    private String playStoreUrl;
    private String appLogo;
    /**
     * Read and written only through getIsSuspended and setIsSuspended; the accessor names do not
     * match the field name.
     */
    private boolean isStatusChanged;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public void setPlayStoreUrl(String playStoreUrl) {
        this.playStoreUrl = playStoreUrl;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    /**
     * Returns isStatusChanged; callers find the flag under this name, not under the field's name.
     */
    public boolean getIsSuspended() {
        return isStatusChanged;
    }

    public void setIsSuspended(boolean isStatusChanged) {
        this.isStatusChanged = isStatusChanged;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (description, buttonText, playStoreUrl, appLogo, flag) is the contract
        // the Parcel constructor relies on.
        dest.writeString(description);
        dest.writeString(buttonText);
        dest.writeString(playStoreUrl);
        dest.writeString(appLogo);
        // The flag is written as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(isStatusChanged ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every string null and the flag false until the setters run.
     */
    public ChangeStatus() {
    }

    /**
     * Must mirror writeToParcel field for field. A mismatch would shift every later value into the
     * wrong field.
     */
    protected ChangeStatus(Parcel in) {
        description = in.readString();
        buttonText = in.readString();
        playStoreUrl = in.readString();
        appLogo = in.readString();
        isStatusChanged = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by its exact name when unparcelling.
     */
    public static final Creator<ChangeStatus> CREATOR = new Creator<ChangeStatus>() {
        @Override
        public ChangeStatus createFromParcel(Parcel in) {
            return new ChangeStatus(in);
        }

        @Override
        public ChangeStatus[] newArray(int size) {
            return new ChangeStatus[size];
        }
    };
}
