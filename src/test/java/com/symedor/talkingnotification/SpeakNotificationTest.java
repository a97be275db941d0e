/*
 * Checks the path from a posted notification to speech. CurrentNotificationService1 filters each
 * notification and starts TTSService. TTSService speaks once its engine is ready, updates the
 * status notification and opens the avatar screen. setUp() installs a chat app, marks it selected
 * in DbHelper's table and turns the service switch on. post() returns the service intent a
 * notification produced, and speak() runs TTSService with it and reports the spoken text.
 * Preferences are written under their raw string keys between speak() calls, so one intent is
 * spoken under several settings. SpeakingTts records the rate and pitch used.
 */
package com.symedor.talkingnotification;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.Typeface;
import android.hardware.*;
import android.os.Process;
import android.speech.tts.TextToSpeech;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.symedor.talkingnotification.activities.*;
import com.symedor.talkingnotification.datalayers.model.InstalledAppDataModel;
import com.symedor.talkingnotification.datalayers.storage.*;
import com.symedor.talkingnotification.notification.service.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// A posted notification is handed by the listener to TTSService and spoken, or not.
public class SpeakNotificationTest extends AppTestCase {

    static final String CHAT = "com.example.chat";
    AppPref pref;
    /**
     * Created once per test in setUp(), before any test posts to it.
     */
    CurrentNotificationService1 listener;

    @Before
    public void setUp() {
        pref = AppPref.getInstance(app);
        // Selected is stored as 1, which lets notifications from the chat app through the app
        // filter.
        install(CHAT, "Chat", 1);
        pref.setValue("SERVICE_ON_OFF", true);
        listener = Robolectric.buildService(CurrentNotificationService1.class).create().get();
    }

    /**
     * Registers a package with the given label in the shadow PackageManager. A null selected
     * writes no database row, and 0 or 1 is stored as the app's selected state.
     */
    void install(String pkg, String label, Integer selected) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (selected != null) {
            InstalledAppDataModel row = new InstalledAppDataModel();
            row.setAppName(label);
            row.setAppPackageName(pkg);
            row.setIsSelected(selected);
            new DbHelper(app).insertInstallAppValues(row);
        }
    }

    /**
     * The title is a CharSequence so that styled text can be posted; flags are copied onto the
     * notification as given.
     */
    StatusBarNotification notification(String pkg, int id, CharSequence title, String text, int flags) {
        Notification n = new Notification();
        n.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        n.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        n.flags = flags;
        // The package is used as both the posting package and the op package, under the current
        // user.
        return new StatusBarNotification(pkg, pkg, id, null, 10001, 0, n, Process.myUserHandle(), null, 0);
    }

    /** Posts to the listener; the intent it started, or null. */
    Intent post(String pkg, int id, CharSequence title, String text, int flags) {
        while (shadowOf(app).getNextStartedService() != null) ;
        // The loop above emptied the started-service queue, so the value read next comes only from
        // this post.
        listener.onNotificationPosted(notification(pkg, id, title, text, flags));
        // Null means the listener filtered the notification out.
        return shadowOf(app).getNextStartedService();
    }

    /** Starts TTSService with the intent, as Android does, then readies its engine; what it spoke, or null. */
    String speak(Intent intent) {
        // Each call builds a new TTSService, so earlier settings or a stopped engine do not carry
        // over.
        Robolectric.buildService(TTSService.class, intent).create().startCommand(0, 1);
        // Nothing may be spoken before the engine reports it is ready.
        assertNull(shadowOf(TTSService.ttsForNotification).getLastSpokenText());
        // Reporting success from the init listener is what makes the service speak.
        shadowOf(TTSService.ttsForNotification).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(TTSService.ttsForNotification).getLastSpokenText();
    }

    PreviewActivity avatarScreen() {
        Intent started = nextStarted();
        // The next started activity must be the avatar screen, which is then built from that
        // intent.
        assertEquals(PreviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(PreviewActivity.class, started).setup().get();
    }

    @Test // spoken text, status notification text, avatar screen closing after 2 s / 10 s
    @Config(shadows = SpeakingTts.class)
    public void postedNotificationIsSpoken() {
        SpeakingTts.speaking = true;
        serverUnreachable();
        launch(MainActivity.class); // the switch is saved on: the status notification is posted
        while (nextStarted() != null) ;
        Intent intent = post(CHAT, 1, "Hi", "How are you", 0);
        // A selected app's ordinary notification starts TTSService.
        assertEquals(TTSService.class.getName(), intent.getComponent().getClassName());
        // With content reading off, only the app label is spoken.
        assertEquals("You have a notification from Chat", speak(intent));
        assertEquals(1.0f, SpeakingTts.rate, 0); // normal speed, boy's pitch
        assertEquals(0.55f, SpeakingTts.pitch, 0);
        // Lets the queued status-notification update run.
        runClock(Duration.ofMillis(10));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The status notification, fetched by its own id, now shows the sentence just spoken.
        assertEquals("You have a notification from Chat",
                shadowOf(manager).getNotification(199188177).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        PreviewActivity avatar = avatarScreen();
        assertNull(shadowOf(app).getNextStartedService()); // no preview sentence over the notification
        // Still open after 1000 ms and finished by 2100 ms, so without content the avatar screen
        // closes after about 2 s.
        runClock(Duration.ofMillis(1000));
        assertFalse(avatar.isFinishing());
        runClock(Duration.ofMillis(1100));
        assertTrue(avatar.isFinishing());

        pref.setValue("READ_CONTENT", true);
        pref.setValue("PREFIX_TEXT", "Hey, ");
        pref.setValue("VERY_FAST_SPEED", true);
        pref.setValue("SELECT_APP_AVATAR_BOY", false);
        // The prefix comes first, then the label sentence and "message"; the title and text are
        // joined with no space, giving "HiHow are you".
        assertEquals("Hey, You have a notification  from Chat message HiHow are you", speak(intent));
        // Very fast speed gives rate 2.0, and the girl avatar gives pitch 1.25.
        assertEquals(2.0f, SpeakingTts.rate, 0);
        assertEquals(1.25f, SpeakingTts.pitch, 0);
        avatar = avatarScreen();
        // Still open at 9000 ms and finished by 10100 ms, so with content read the screen stays up
        // about 10 s.
        runClock(Duration.ofMillis(9000));
        assertFalse(avatar.isFinishing());
        runClock(Duration.ofMillis(1100));
        assertTrue(avatar.isFinishing());
    }

    @Test // the listener's filters
    public void notSpoken() {
        // In order, these are rejected: an ongoing notification, the status notification's own id,
        // only-alert-once on its own, a null title and a null text.
        assertNull(post(CHAT, 1, "Hi", "Yo", Notification.FLAG_ONGOING_EVENT));
        assertNull(post(CHAT, 199188177, "Hi", "Yo", 0));
        assertNull(post(CHAT, 1, "Hi", "Yo", Notification.FLAG_ONLY_ALERT_ONCE));
        assertNull(post(CHAT, 1, null, "Yo", 0));
        assertNull(post(CHAT, 1, "Hi", null, 0));
        install("com.example.mail", "Mail", null);
        // An installed app with no database row is not spoken.
        assertNull(post("com.example.mail", 1, "Hi", "Yo", 0));
        install("com.example.news", "News", 0);
        // An app stored as unselected is not spoken either.
        assertNull(post("com.example.news", 1, "Hi", "Yo", 0));
        // Only-alert-once combined with auto-cancel still passes, so that filter applies only when
        // the flags equal only-alert-once exactly.
        assertNotNull(post(CHAT, 1, "Hi", "Yo", Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL));
        SpannableString bold = new SpannableString("Ann");
        bold.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, 0);
        // The title extra reaches the service as plain text "Ann", without its bold span.
        assertEquals("Ann", post(CHAT, 1, bold, "Lunch?", 0).getStringExtra("title"));
        pref.setValue("SERVICE_ON_OFF", false);
        // With the master switch off, nothing is started.
        assertNull(post(CHAT, 1, "Hi", "Yo", 0));
    }

    /**
     * Writes the quiet-hours window under its four keys, then speaks through a fresh service.
     */
    String speakWithin(Intent intent, int startHour, int startMinute, int endHour, int endMinute) {
        pref.setValue("start_hour", startHour);
        pref.setValue("start_minute", startMinute);
        pref.setValue("end_hour", endHour);
        pref.setValue("end_minute", endMinute);
        return speak(intent);
    }

    @Test // quiet hours, windows chosen around the real time (TTSService reads Calendar)
    public void quietHours() {
        Intent intent = post(CHAT, 1, "Hi", "Yo", 0);
        pref.setValue("ENABLE_DND", true);
        // The windows are chosen around the real current hour h, because TTSService reads Calendar
        // itself.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // s is capped at 22 so that s+1 stays a valid hour; for h=23 the window is 22:00 to 23:59,
        // which still contains the current time.
        int s = Math.min(h, 22);
        assertNull(speakWithin(intent, s, 0, s + 1, 59));
        // A window in the other half of the day; for h=9 it is 13:00 to 14:00, so speech goes
        // ahead.
        assertNotNull(speakWithin(intent, h < 12 ? 13 : 1, 0, h < 12 ? 14 : 2, 0));
        // Overnight (start hour after end hour): quiet outside end..start, as the code computes.
        assertNull(speakWithin(intent, h >= 2 ? h - 1 : 23, 0, h >= 2 ? 0 : h + 1, 0));
        // For h=9 the start is 10:59 and the end is 8:00, so quiet time lies outside 8:00 to 10:59
        // and 9 o'clock is spoken.
        assertNotNull(speakWithin(intent, Math.min(h + 1, 23), 59, Math.max(h - 1, 0), 0));
        // Inside one hour, start minute first: a same-day window.
        assertNull(speakWithin(intent, h, 0, h, 59));
        // A same-hour window placed in the other half of the day, for h=9 from 13:10 to 13:50.
        assertNotNull(speakWithin(intent, h < 12 ? 13 : 1, 10, h < 12 ? 13 : 1, 50));
    }

    @Test // removal while speaking and a shake stop the speech
    @Config(shadows = SpeakingTts.class)
    public void removalAndShakeStopSpeech() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer to the shadow SensorManager so that TTSService can register for
        // shakes.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SpeakingTts.speaking = true;
        Intent intent = post(CHAT, 1, "Hi", "Yo", 0);
        speak(intent);
        while (nextStarted() != null) ;
        // Removing the notification that is being spoken stops the engine and signals the avatar
        // screen.
        listener.onNotificationRemoved(notification(CHAT, 1, "Hi", "Yo", 0));
        assertTrue(shadowOf(TTSService.ttsForNotification).isStopped());
        PreviewActivity avatar = avatarScreen();
        // The avatar screen is opened with the tts flag set and closes itself.
        assertTrue(avatar.getIntent().getBooleanExtra("tts", false));
        assertTrue(avatar.isFinishing());

        // Shakes: 3.0 above gravity is below the threshold; SHAKE_STOP off ignores a real one.
        speak(intent);
        // The event goes to the listener that the running TTSService registered.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 12.8f}).build());
        pref.setValue("SHAKE_STOP", false);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 13.2f}).build());
        assertFalse(shadowOf(TTSService.ttsForNotification).isStopped());
        pref.setValue("SHAKE_STOP", true);
        speak(intent); // a fresh service, outside the 1 s pause
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 13.2f}).build());
        // A strong shake with shake-stop on stops the engine.
        assertTrue(shadowOf(TTSService.ttsForNotification).isStopped());
        // A created then destroyed service must no longer be registered for sensor events.
        TTSService stopped = Robolectric.buildService(TTSService.class).create().destroy().get();
        assertFalse(shadowOf(sensors).hasListener(stopped));
    }
}
