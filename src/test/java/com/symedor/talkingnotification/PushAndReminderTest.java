/*
 * Checks the push and reminder paths under Robolectric. Push messages reach FCMIntentService as a
 * messaging-event intent, and a token refresh reaches FCMInstanceIDListenerService. The reminder
 * runs from MainActivity through NotificationService's alarm to NotificationReceiver, or, when
 * offline, through ConnectionReceiver once the network returns. Each test reads the outcome from
 * what the shadow framework recorded: posted notifications, log lines or registered receivers.
 * shown() and assertShowsOne() are the shared reading side, and push() is the shared sending side.
 */
package com.symedor.talkingnotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.symedor.talkingnotification.activities.MainActivity;
import com.symedor.talkingnotification.activities.SplashActivity;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.notification.push.service.FCMInstanceIDListenerService;
import com.symedor.talkingnotification.notification.push.service.FCMIntentService;
import com.symedor.talkingnotification.notification.receiver.ConnectionReceiver;
import com.symedor.talkingnotification.notification.receiver.NotificationReceiver;
import com.symedor.talkingnotification.notification.service.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAndReminderTest extends AppTestCase {

    /**
     * Queries the shadow NotificationManager on every call, so each call sees all notifications
     * posted so far in this test.
     */
    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Delivers a push message to the service as the push host does. */
    private void push(String body, String description) {
        // The description extra is always sent, even for a data-only message, so only the body
        // decides whether a notification part exists.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("description", description);
        // A null body leaves out the notification key, which is how the tests build a data-only
        // message.
        if (body != null) {
            intent.putExtra("gcm.notification.body", body);
        }
        // Builds a fresh service, creates it, then delivers the intent with flags 0 and start id
        // 1, as a single start from the system would.
        Robolectric.buildService(FCMIntentService.class, intent).create().startCommand(0, 1);
    }

    /** Asserts the only notification shown: its channel, texts, and that it opens the splash. */
    private void assertShowsOne(String channel, String title, String text) {
        // Exactly one notification must exist, so a duplicate post from the same event fails here.
        assertEquals(1, shown().size());
        Notification notification = shown().get(0);
        // The channel id is the package name with the suffix appended directly, for example the
        // package name followed by PUSH.
        assertEquals(app.getPackageName() + channel, notification.getChannelId());
        assertEquals(title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, so its shadow is asked for the wrapped intent,
        // whose target must be the splash screen.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
    }

    private boolean connectionReceiverRegistered() {
        // Walks every receiver registered on the application and answers true at the first
        // ConnectionReceiver instance; it is used both before and after unregistration.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof ConnectionReceiver) {
                return true;
            }
        }
        return false;
    }

    // Push: a message with a notification part shows its body and description on the push channel.
    @Test
    public void pushMessageShowsNotificationOpeningTheSplash() {
        // The body becomes the notification's title and the description becomes its text.
        push("Hello there", "Read more inside");
        assertShowsOne("PUSH", "Hello there", "Read more inside");
    }

    // Push rules: nothing for a data-only message, nor once ads are removed.
    @Test
    public void pushShowsNothingForDataOnlyMessageOrWithAdsRemoved() {
        push(null, "Data only");
        // The ad-removal flag is written under its raw string key between the two pushes, so the
        // single empty check below covers both rules.
        AppPref.getInstance(app).setValue("REMOVE_ADS_KEY", true);
        push("Hello there", "Read more inside");
        assertTrue(shown().isEmpty());
    }

    // Token refresh: the push host's refresh event makes the service read the token and log it.
    @Test
    public void tokenRefreshReadsAndLogsTheToken() {
        // The instance-id event intent makes the service handle a refresh, as the push host would.
        Robolectric.buildService(FCMInstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FCM Token");
        // Exactly one line under the token tag, whose message must equal the token read back from
        // FirebaseInstanceId.
        assertEquals(1, logs.size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }

    // Reminder: the main screen starts NotificationService, whose alarm makes NotificationReceiver
    // show the reminder.
    @Test
    public void mainScreenSchedulesTheReminderNotification() {
        serverUnreachable();
        launch(MainActivity.class);
        Intent service = shadowOf(app).getNextStartedService();
        // The main screen may start other services first; this skips them until the
        // NotificationService intent is found.
        while (!NotificationService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Runs the service with the same intent the main screen sent, so it schedules its alarm.
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Takes the earliest scheduled alarm; a null here means no reminder was scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        alarms.fireAlarm(alarm);
        // Firing the alarm queues the broadcast on the main looper; idling delivers it to
        // NotificationReceiver before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsOne("ANDROID", app.getString(R.string.app_name), app.getString(R.string.notification_description));
    }

    // Reminder offline: ConnectionReceiver waits for the network, shows the reminder and unregisters.
    @Test
    public void offlineReminderWaitsForTheNetwork() {
        setOnline(false);
        // The explicit broadcast reaches NotificationReceiver directly, as the alarm would.
        app.sendBroadcast(new Intent(app, NotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown().isEmpty());
        // Offline, the receiver shows nothing and registers ConnectionReceiver to wait instead.
        assertTrue(connectionReceiverRegistered());
        setOnline(true);
        // Only after going online does a connectivity broadcast reach the waiting receiver and let
        // it show the reminder.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsOne("ANDROID", app.getString(R.string.app_name), app.getString(R.string.notification_description));
        // The receiver is gone afterwards, so a later connectivity change does not show the
        // reminder again.
        assertFalse(connectionReceiverRegistered());
    }
}
