package com.symedor.talkingnotification.application;

import android.app.Application;

import com.symedor.talkingnotification.utils.AppUtils;

/**
 * The app's Application: marks the process as running and answers the receivers' network and
 * notification id questions.
 */
public class BaseApplication extends Application {

    /**
     * Set once the process has started; push messages only open the splash while it is true.
     */
    public static boolean isAppRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isAppRunning = true;
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isOnline(this);
    }

    /**
     * Seconds since the epoch, so each reminder gets its own notification.
     */
    public int getNotificationId() {
        return (int) (System.currentTimeMillis() / 1000 % Integer.MAX_VALUE);
    }
}
