/*
 * Each start registers a repeating wake-up alarm that broadcasts to NotificationReceiver about
 * once a day, then stops the service; nothing is kept between starts, and the service cannot be
 * bound.
 */
package com.symedor.talkingnotification.notification.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.symedor.talkingnotification.notification.receiver.NotificationReceiver;

/**
 * Schedules the daily reminder broadcast that NotificationReceiver turns into a notification,
 * then stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // Every start uses the same receiver intent and request code 0, which gives an equal
            // PendingIntent, so the new alarm replaces the old one instead of adding a second.
            PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
