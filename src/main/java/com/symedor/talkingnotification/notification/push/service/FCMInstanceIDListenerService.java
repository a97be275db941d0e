/*
 * Fetches the refreshed Firebase messaging token each time the instance ID service reports a token
 * refresh and writes it to the log, printing any exception instead.
 */
package com.symedor.talkingnotification.notification.push.service;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FCMInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {

        try {
            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            Log.e("FCM Token", fcmToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
