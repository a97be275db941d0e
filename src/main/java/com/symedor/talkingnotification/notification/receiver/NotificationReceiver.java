/*
 * Shows the app's notification when a broadcast arrives, or defers it until a connection exists.
 * When online, it posts the notification at once and drops any ConnectionReceiver this instance
 * registered. When offline, it registers one ConnectionReceiver for connectivity and Wi-Fi state
 * changes, which posts the notification later and unregisters itself.
 */
package com.symedor.talkingnotification.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.application.BaseApplication;
import com.symedor.talkingnotification.utils.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {

    public ConnectionReceiver connectionReceiver;
    String channelId = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (((BaseApplication) context.getApplicationContext()).isNetworkAvailable()) {
            channelId = context.getPackageName().concat("ANDROID");

            Intent contentIntent = AppUtils.getNotificationIntent(context);
            String bigText = context.getResources().getString(R.string.app_name);
            String title = context.getResources().getString(R.string.notification_description);

            AppUtils.showNotification(context, channelId, ((BaseApplication) context.getApplicationContext()).getNotificationId(), bigText, title, contentIntent);

            // connectionReceiver is an instance field, so only a listener registered by this same
            // receiver object is cleared here.
            if (connectionReceiver != null) {
                context.unregisterReceiver(connectionReceiver);
                connectionReceiver = null;
            }

        } else {// no network: wait for a connectivity change

            // The null check stops repeated offline broadcasts to this instance from registering
            // more than one listener.
            if (connectionReceiver == null) {
                connectionReceiver = new ConnectionReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                context.getApplicationContext().registerReceiver(connectionReceiver, filter);
            }
        }

    }
}
