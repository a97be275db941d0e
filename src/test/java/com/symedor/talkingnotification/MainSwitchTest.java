/*
 * Exercises MainActivity's main switch. With notification-listener access, turning it on saves
 * SERVICE_ON_OFF, starts the listener and speech services, and posts a status notification;
 * turning it off stops speech and removes that notification. Without access, the switch shows a
 * dialog that opens the listener settings for a result, and the switch then matches the access
 * found when the result returns. The started-service queue is drained before each check so only
 * the switch's effects are seen.
 */
package com.symedor.talkingnotification;

import android.app.*;
import android.content.*;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.widget.Switch;

import com.symedor.talkingnotification.activities.MainActivity;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.notification.service.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The main switch, the status notification and the notification-access dialog.
public class MainSwitchTest extends AppTestCase {

    AppPref pref;
    NotificationManager manager;

    @Before
    public void setUp() {
        // No server answers here, so no network reply reaches MainActivity during these tests.
        serverUnreachable();
        pref = AppPref.getInstance(app);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    Notification status() {
        // Looks up the status notification by its fixed id; null while none is posted.
        return shadowOf(manager).getNotification(199188177);
    }

    // NotificationManagerCompat caches the listener list statically (kept while the setting is
    // unset), so each test sets the access it needs.
    void setAccess(boolean granted) {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                granted ? new ComponentName(app, CurrentNotificationService1.class).flattenToString() : "");
    }

    List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes one intent, so this also empties the queue for
        // later checks.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    void assertSpeakingServicesStarted() {
        List<String> started = startedServices();
        assertTrue(started.contains(CurrentNotificationService1.class.getName()));
        assertTrue(started.contains(TTSService.class.getName()));
    }

    @Test // switch on with access, a relaunch restoring it, switch off
    public void switchWithAccessRunsServicesAndStatusNotification() {
        setAccess(true);
        MainActivity main = launch(MainActivity.class);
        // Drops services started by the launch itself, so the checks below see only what the
        // switch starts.
        startedServices();
        ((Switch) main.findViewById(R.id.switchNotification)).performClick();
        assertTrue(pref.getValue("SERVICE_ON_OFF", false));
        assertSpeakingServicesStarted();
        assertEquals("my_channel_01", status().getChannelId());
        assertNotNull(manager.getNotificationChannel("my_channel_01"));
        // The ongoing flag keeps the status notification from being swiped away.
        assertTrue((status().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Relaunch in a new process with the switch saved on and SHOW_NOTI off.
        MainActivity.notificationBuilder = null;
        // With SHOW_NOTI off, the restored notification is posted without the ongoing flag, as
        // checked below.
        pref.setValue("SHOW_NOTI", false);
        main = launch(MainActivity.class);
        Switch mainSwitch = main.findViewById(R.id.switchNotification);
        assertTrue(mainSwitch.isChecked());
        assertSpeakingServicesStarted();
        assertEquals(0, status().flags & Notification.FLAG_ONGOING_EVENT);

        // Off: speech stops, the status notification goes.
        Robolectric.buildService(TTSService.class, new Intent().putExtra("appname", "Chat")
                .putExtra("title", "Hi").putExtra("text", "Yo")).create().startCommand(0, 1);
        // TTSService keeps its engine in a static field; firing its init callback by hand starts
        // speech, so isStopped reads false before the switch goes off.
        shadowOf(TTSService.ttsForNotification).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(shadowOf(TTSService.ttsForNotification).isStopped());
        mainSwitch.performClick();
        assertFalse(pref.getValue("SERVICE_ON_OFF", true));
        assertTrue(shadowOf(TTSService.ttsForNotification).isStopped());
        // Switching off also cancels the status notification.
        assertNull(status());
        mainSwitch.performClick(); // on again in the same process: posted again
        assertNotNull(status());
    }

    @Test // without access: dialog, listener settings for request 21, switch follows the real access
    public void switchWithoutAccessAsksForIt() {
        setAccess(false);
        MainActivity main = launch(MainActivity.class);
        startedServices();
        Switch mainSwitch = main.findViewById(R.id.switchNotification);
        mainSwitch.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runClock(java.time.Duration.ofMillis(100));
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.intent.getAction());
        // Request code 21 is the one the activity result below is delivered with.
        assertEquals(21, settings.requestCode);
        assertFalse(dialog.isShowing());
        // While access is missing, the switch stays off, nothing is saved on, and no service or
        // notification starts.
        assertFalse(mainSwitch.isChecked());
        assertFalse(pref.getValue("SERVICE_ON_OFF", true));
        assertTrue(startedServices().isEmpty());
        assertNull(status());

        // A cancelled result with access still missing leaves the switch off.
        shadowOf(main).callOnActivityResult(21, Activity.RESULT_CANCELED, null);
        assertFalse(mainSwitch.isChecked());

        setAccess(true);
        // After access is granted, the returning result turns the switch on and starts everything
        // as with access from the start.
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(mainSwitch.isChecked());
        assertTrue(pref.getValue("SERVICE_ON_OFF", false));
        assertSpeakingServicesStarted();
        assertNotNull(status());
    }
}
