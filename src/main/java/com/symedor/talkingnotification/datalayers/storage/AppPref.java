/*
 * Wraps two private SharedPreferences files behind a lazily created singleton: a general user-data
 * file and a separate hint file. The getValue and setValue overloads, plus the string-set methods
 * and clear, touch only the general file. getHintValue and setHintValue touch only the hint file.
 * Every write calls commit, which stores synchronously and blocks the calling thread until the
 * file is written. The public constants are plain key strings.
 */
package com.symedor.talkingnotification.datalayers.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class AppPref {


    private static final String PREF_HINT_NAME = "app_hint_data";
    private static final String PREF_NAME = "user_data";
    public static final String SERVICE_ON_OFF = "SERVICE_ON_OFF";
    public static final String READ_CONTENT = "READ_CONTENT";
    public static final String SPEAK_APP_NAME = "SPEAK_APP_NAME";
    public static final String PREFIX_TEXT = "PREFIX_TEXT";
    public static final String EEA_USER_KEY = "EEA_USER";
    public static final String END_HOUR = "end_hour";
    public static final String END_MINUTE = "end_minute";
    public static final String START_HOUR = "start_hour";
    public static final String START_MINUTE = "start_minute";
    public static final String SELECT_ALL_APP = "SELECT_ALL_APP";
    private static AppPref instance;
    /**
     * These are static but assigned in the private constructor, so they stay null until
     * getInstance has run once.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences sharedPreferencesHint;
    /**
     * Each editor is created once and reused for every write to its file.
     */
    private SharedPreferences.Editor edit;
    private SharedPreferences.Editor editHint;

    private AppPref(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        edit = sharedPreferences.edit();
        sharedPreferencesHint = context.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE);
        editHint = sharedPreferencesHint.edit();
    }

    /**
     * Synchronized so that racing first calls build one instance. Only the Context from the first
     * call is used to open the files; later contexts are ignored.
     */
    public static synchronized AppPref getInstance(Context context) {
        if (instance == null) {
            instance = new AppPref(context);
        }
        return instance;
    }

    /**
     * Like the other typed getters, this throws ClassCastException if the key already holds a
     * value of another type.
     */
    public String getValue(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }


    public int getValue(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }


    public long getValue(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }


    public boolean getValue(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean getHintValue(String key, boolean defaultValue) {
        return sharedPreferencesHint.getBoolean(key, defaultValue);
    }


    public float getValue(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }


    /**
     * Per the SharedPreferences contract, the returned set must not be modified by the caller.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key, defaultValue);
    }


    public void setValue(String key, String value) {
        // commit reports success as a boolean, which every setter here discards.
        edit.putString(key, value).commit();
    }

    public void setValue(String key, int value) {
        edit.putInt(key, value).commit();
    }

    public void setValue(String key, long value) {
        edit.putLong(key, value).commit();
    }

    public void setValue(String key, boolean value) {
        edit.putBoolean(key, value).commit();
    }


    /**
     * Writes to the hint file, so clear does not remove it.
     */
    public void setHintValue(String key, boolean value) {
        editHint.putBoolean(key, value).commit();
    }

    public void setValue(String key, float value) {
        edit.putFloat(key, value).commit();
    }

    public void setStringSet(String key, Set<String> values) {
        // The framework stores its own copy, so later changes to the passed set are not saved
        // until this is called again.
        edit.putStringSet(key, values).commit();
    }

    /**
     * Empties only the general file; hint flags survive.
     */
    public void clear() {
        edit.clear().commit();
    }

    public static final String ENABLE_DND = "ENABLE_DND";
    public static final String ADS_CONSENT_SET_KEY = "ADS_CONSENT_SET_KEY";
    public static final String REMOVE_ADS_KEY = "REMOVE_ADS_KEY";
    public static final String SHOW_NON_PERSONALIZE_ADS_KEY = "SHOW_NON_PERSONALIZE_ADS_KEY";
    public static final String IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE";
    public static final String VERY_FAST_SPEED = "VERY_FAST_SPEED";
    public static final String FAST_SPEED = "FAST_SPEED";
    public static final String NORMAL_SPEED = "NORMAL_SPEED";
    public static final String SLOW_SPEED = "SLOW_SPEED";
    public static final String SELECTED_APP_SIZE = "SELECTED_APP_SIZE";
    public static final String DEFAULT_VOLUME = "DEFAULT_VOLUME";
    public static final String SHOW_AVATAR = "SHOW_AVATAR";
    public static final String SELECT_APP_AVATAR_BOY = "SELECT_APP_AVATAR_BOY";
    public static final String SHOW_NOTI = "SHOW_NOTI";
    /**
     * Unlike the other keys, this key string is camelCase and does not match the constant's name.
     */
    public static final String IS_STATUS_CHANGED = "isStatusChanged";
    public static final String SHAKE_STOP="SHAKE_STOP";

}
