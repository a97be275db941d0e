/*
 * Turns incoming Firebase push messages into local notifications. onMessageReceived reads the
 * payload's action and id into fields and derives a notification id from the clock. It then hands
 * the payload to sendOtherNotification, which uses the message's notification body as the title
 * and the payload's description entry as the banner. Nothing is shown when the message has no
 * notification part or when the REMOVE_ADS_KEY preference is true.
 */
package com.symedor.talkingnotification.notification.push.service;

import android.content.Intent;

import com.symedor.talkingnotification.activities.SplashActivity;
import com.symedor.talkingnotification.application.BaseApplication;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AppUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

public class FCMIntentService extends FirebaseMessagingService {

    public int NOTIFICATION_ID = 0;
    public long id;
    String action = "";
    String channelId = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        channelId = FCMIntentService.this.getPackageName().concat("PUSH");
        Map<String, String> data = remoteMessage.getData();
        action = data.get("action");
        try {
            // A missing or non-numeric id makes parseLong throw; the exception is printed and id
            // keeps its previous value.
            id = Long.parseLong(data.get("id"));
        } catch (NumberFormatException nfe) {
          nfe.printStackTrace();
        }

        try {
            // Seconds since the epoch, taken modulo Integer.MAX_VALUE so the int cast stays
            // non-negative; two messages arriving within the same second get the same id.
            NOTIFICATION_ID = (int) (new Date().getTime() / 1000 % Integer.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            NOTIFICATION_ID = new Random().nextInt(8999) + 10;
        }

        sendOtherNotification(data, remoteMessage);
    }

    private void sendOtherNotification(Map<String, String> data, RemoteMessage remoteMessage) {

        if (remoteMessage.getNotification() == null) {
            return;
        }

        String title = remoteMessage.getNotification().getBody();
        boolean isAppRunning = true;
        try {
            // If reading the static flag fails, isAppRunning stays true, so the splash intent is
            // still used.
            isAppRunning = BaseApplication.isAppRunning;
        } catch (ExceptionInInitializerError | Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
        String bannerUrl = data.get("description");

        Intent contentIntent = null;
        if (isAppRunning) {
            contentIntent = new Intent(getApplicationContext(), SplashActivity.class);
        }

        if (contentIntent == null) {
            contentIntent = new Intent();
        }


        if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            AppUtils.showNotification(FCMIntentService.this, channelId, NOTIFICATION_ID, title, bannerUrl, contentIntent);
        }
    }

}
