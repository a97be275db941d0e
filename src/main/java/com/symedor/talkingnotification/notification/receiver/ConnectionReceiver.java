/*
 * Waits for connectivity, then shows the app's notification once. On each broadcast it checks
 * network availability. When online, it posts a notification built from the app name and
 * description strings under a package-based channel id, then unregisters itself, so later
 * broadcasts no longer reach it.
 */
package com.symedor.talkingnotification.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.application.BaseApplication;
import com.symedor.talkingnotification.utils.AppUtils;

public class ConnectionReceiver extends BroadcastReceiver {

    String channelId = null;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        if (((BaseApplication) context.getApplicationContext()).isNetworkAvailable()) {
            channelId = context.getPackageName().concat("ANDROID");

            Intent contentIntent = AppUtils.getNotificationIntent(context);
            String bigText = context.getResources().getString(R.string.app_name);
            String title = context.getResources().getString(R.string.notification_description);

            AppUtils.showNotification(context, channelId, ((BaseApplication) context.getApplicationContext()).getNotificationId(), bigText, title, contentIntent);
            // Unregistered through the application context, the same context NotificationReceiver
            // registers it with.
            context.getApplicationContext().unregisterReceiver(this);
        }
    }
}
