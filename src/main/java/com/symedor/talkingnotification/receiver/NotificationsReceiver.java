/*
 * Takes broadcasts that carry a "text" extra and puts that text into the status notification built
 * by MainActivity, then posts it again. Whether the notification stays ongoing follows the
 * SHOW_NOTI preference, read on each broadcast.
 */
package com.symedor.talkingnotification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symedor.talkingnotification.activities.MainActivity;
import com.symedor.talkingnotification.datalayers.storage.AppPref;

public class NotificationsReceiver extends BroadcastReceiver {
    AppPref appPref;

    @Override
    public void onReceive(Context context, Intent intent) {
        appPref = AppPref.getInstance(context);
        if (intent != null && intent.hasExtra("text"))
            updateNotification(context, intent.getStringExtra("text"));
    }

    private void updateNotification(Context context, String text) {

        // The builder is static on MainActivity, so nothing happens until that activity has
        // created it.
        if (MainActivity.notificationBuilder != null) {
            if (appPref.getValue("SHOW_NOTI", true)) {
                MainActivity.notificationBuilder.setOngoing(true);
            } else {
                MainActivity.notificationBuilder.setOngoing(false);
            }
            // Posting under the same fixed id updates the existing notification instead of adding
            // another.
            MainActivity.notificationBuilder.setContentText(text);
            // Send the notification.
            MainActivity.notificationManager.notify(199188177, MainActivity.notificationBuilder.build());
        }
    }
}
