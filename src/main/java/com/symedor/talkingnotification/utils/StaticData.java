package com.symedor.talkingnotification.utils;

/**
 * Values shared across the app.
 */
public class StaticData {
    /**
     * The key that the ad and consent servers know this app by.
     */
    public static final String APP_KEY = "talkingnotification";
    public static final String REMOVE_ADS_SKU = "remove_ads";
    /**
     * Name of the file in the app's data folder that holds the last ad server answer.
     */
    public static String dataFileName = "ad_data.json";
    /**
     * Width of the screen in pixels, recorded by every screen on creation.
     */
    public static int screenWidth;

    /**
     * The servers' base address: the system property talkingnotification.server when it is set
     * (for example to a local stand-in server), else the given default.
     */
    public static String serverUrl(String defaultUrl) {
        return System.getProperty("talkingnotification.server", defaultUrl);
    }
}
