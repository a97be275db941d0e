/*
 * Holds one category of the ad server's answer as Gson fills it in. Like the ads within it, the
 * category can be put into and restored from a Parcel.
 */
package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One category of the ad server's answer and the ads listed under it.
 */
public class AdData implements Parcelable {
    private String categoryName;
    /**
     * Stays null when the answer has no such field, and callers iterate it directly.
     */
    private List<AdsOfThisCategory> adsOfThisCategory = null;

    public AdData() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<AdsOfThisCategory> getAdsOfThisCategory() {
        return adsOfThisCategory;
    }

    protected AdData(Parcel in) {
        categoryName = in.readString();
        // Reads in the same order that writeToParcel writes. A null list written by writeTypedList
        // comes back as null.
        adsOfThisCategory = in.createTypedArrayList(AdsOfThisCategory.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeTypedList(adsOfThisCategory);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };
}
