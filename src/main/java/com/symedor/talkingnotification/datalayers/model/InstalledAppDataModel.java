/*
 * Holds one row of the installed_app table and crosses screens inside a Parcel. AppListAdapter
 * shows it and hands it back on a tap, and its selection flag is an int.
 */
package com.symedor.talkingnotification.datalayers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the installed_app table: a launcher app and whether its notifications are spoken
 * (isSelected 1) or not (0).
 */
public class InstalledAppDataModel implements Parcelable {
    private int id;
    private String appName;
    private String appPackageName;
    /**
     * Raw image bytes for BitmapFactory. When null, the adapter loads the icon from the package
     * manager instead.
     */
    private byte[] appIcons;
    /**
     * Only 1 counts as selected in the adapter; other values show as unselected.
     */
    private int isSelected;

    public InstalledAppDataModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public byte[] getAppIcons() {
        return appIcons;
    }

    public void setAppIcons(byte[] appIcons) {
        this.appIcons = appIcons;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    protected InstalledAppDataModel(Parcel in) {
        id = in.readInt();
        appName = in.readString();
        appPackageName = in.readString();
        // createByteArray returns null when writeByteArray was given null, so a missing icon
        // survives the round trip.
        appIcons = in.createByteArray();
        isSelected = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(appName);
        dest.writeString(appPackageName);
        dest.writeByteArray(appIcons);
        dest.writeInt(isSelected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<InstalledAppDataModel> CREATOR = new Creator<InstalledAppDataModel>() {
        @Override
        public InstalledAppDataModel createFromParcel(Parcel in) {
            return new InstalledAppDataModel(in);
        }

        @Override
        public InstalledAppDataModel[] newArray(int size) {
            return new InstalledAppDataModel[size];
        }
    };
}
