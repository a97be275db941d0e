/*
 * Holds one advertised app as Gson fills it in from the ad server's answer. Its four strings are
 * written to a Parcel and read back in the same order.
 */
package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app advertised by the ad server: its name, logo, store link and the description that the ad
 * dialog shows.
 */
public class AdsOfThisCategory implements Parcelable {
    private String appName;
    /**
     * Passed with the app name to AppFileHelper.loadImage, which fills each row of the app centre.
     */
    private String appLogo;
    /**
     * When empty or null, tapping the app's row in the app centre does nothing.
     */
    private String playStoreUrl;
    private String description;

    public AdsOfThisCategory() {
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getPlayStoreUrl() {
        return playStoreUrl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The field order must match writeToParcel exactly; a swap would silently exchange values.
     */
    protected AdsOfThisCategory(Parcel in) {
        appName = in.readString();
        appLogo = in.readString();
        playStoreUrl = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(appLogo);
        dest.writeString(playStoreUrl);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdsOfThisCategory> CREATOR = new Creator<AdsOfThisCategory>() {
        @Override
        public AdsOfThisCategory createFromParcel(Parcel in) {
            return new AdsOfThisCategory(in);
        }

        @Override
        public AdsOfThisCategory[] newArray(int size) {
            return new AdsOfThisCategory[size];
        }
    };
}
