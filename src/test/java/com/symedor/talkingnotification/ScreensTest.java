package com.symedor.talkingnotification;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.symedor.talkingnotification.activities.*;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.notification.service.PreviewService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The avatar, preview, main, start and exit screens. */
public class ScreensTest extends AppTestCase {

    static final String STORE = "market://details?id=com.symedor.talkingnotification";

    // Taps a view and lets the main thread run (dialog buttons and ButterKnife's click debouncing post to it).
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void positive() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static void assertOpened(Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Before
    public void noServer() {
        serverUnreachable();
    }

    @Test // Main screen: icons open their screens; with ads, app centre opens online, offline no internet; back leaves
    public void mainScreenIcons() {
        Activity main = launch(MainActivity.class);
        shadowOf(app).clearNextStartedActivities();
        int[] icons = {R.id.ivDnd, R.id.ivPreview, R.id.ivAvatar, R.id.ivNotifyApp, R.id.ivEnd, R.id.ivAppCenter};
        Class<?>[] screens = {DoNotDisturbActivity.class, PreviewActivity.class, AvatarActivity.class,
                NotifyAppsActivity.class, SettingsActivity.class, AdvertisementActivity.class};
        for (int i = 0; i < icons.length; i++) {
            click(main.findViewById(icons[i]));
            assertOpened(screens[i]);
        }
        setOnline(false);
        click(main.findViewById(R.id.ivAppCenter));
        assertEquals(text(R.string.no_internet_message), dialogText());
        assertNull(nextStarted());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(nextStarted());
    }

    @Test // Main screen with ads removed: app centre shows the rate dialog (store page); back opens the exit screen
    public void mainScreenAdsRemoved() {
        AppPref.getInstance(app).setValue(AppPref.REMOVE_ADS_KEY, true);
        Activity main = launch(MainActivity.class);
        shadowOf(app).clearNextStartedActivities();
        click(main.findViewById(R.id.ivAppCenter));
        assertEquals(text(R.string.rate_message), dialogText());
        positive();
        assertEquals(STORE, nextStarted().getDataString());
        main.onBackPressed();
        assertOpened(ExitActivity.class);
        assertFalse(main.isFinishing());
    }

    @Test // Start screen: Start opens main, My work opens avatar, rate icon shows the rate dialog, back opens the exit screen,
    // privacy with no ad data read opens nothing
    public void startScreenButtons() {
        Activity start = launch(StartActivity.class);
        shadowOf(app).clearNextStartedActivities();
        click(start.findViewById(R.id.llBoostNow));
        assertOpened(MainActivity.class);
        click(start.findViewById(R.id.llMyWork));
        assertOpened(AvatarActivity.class);
        click(start.findViewById(R.id.ivRateApp));
        assertEquals(text(R.string.rate_message), dialogText());
        positive();
        assertEquals(STORE, nextStarted().getDataString());
        start.onBackPressed();
        assertOpened(ExitActivity.class);
        assertFalse(start.isFinishing());
        click(start.findViewById(R.id.rlPolicy));
        assertNull(nextStarted());
    }

    @Test // Avatar screen: boy or girl is saved and shown as chosen; preview opens; back returns
    public void avatarChoice() {
        Activity avatar = launch(AvatarActivity.class);
        View boy = avatar.findViewById(R.id.ivBoyAvatar), girl = avatar.findViewById(R.id.ivGirlAvatar);
        assertTrue(boy.isSelected() && !girl.isSelected());
        click(girl);
        assertFalse(AppPref.getInstance(app).getValue(AppPref.SELECT_APP_AVATAR_BOY, true));
        assertTrue(girl.isSelected() && !boy.isSelected());
        click(boy);
        assertTrue(AppPref.getInstance(app).getValue(AppPref.SELECT_APP_AVATAR_BOY, false));
        assertTrue(boy.isSelected() && !girl.isSelected());
        shadowOf(app).clearNextStartedActivities();
        click(avatar.findViewById(R.id.tvPreviewAvatar));
        assertOpened(PreviewActivity.class);
        click(avatar.findViewById(R.id.ivBack));
        assertTrue(avatar.isFinishing());
    }

    @Test // Preview: speaks the demo text with the saved speed and the avatar's pitch, shows the avatar; back stops the speech
    @Config(shadows = SpeakingTts.class)
    public void previewSpeaksAndBackStops() {
        AppPref pref = AppPref.getInstance(app);
        pref.setValue(AppPref.NORMAL_SPEED, false);
        pref.setValue(AppPref.FAST_SPEED, true);
        pref.setValue(AppPref.SELECT_APP_AVATAR_BOY, false);
        Activity preview = launch(PreviewActivity.class);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PreviewService.class.getName(), started.getComponent().getClassName());
        ServiceController<PreviewService> service = Robolectric.buildService(PreviewService.class, started).create().startCommand(0, 1);
        assertNull(shadowOf(PreviewService.ttsPreview).getLastSpokenText()); // the engine is not ready yet
        shadowOf(PreviewService.ttsPreview).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(text(R.string.demo_speak), shadowOf(PreviewService.ttsPreview).getLastSpokenText());
        assertEquals(1.5f, SpeakingTts.rate, 0);
        assertEquals(1.25f, SpeakingTts.pitch, 0);
        runClock(Duration.ofMillis(1600));
        assertEquals(R.drawable.girl_talking, shadowOf(((ImageView) preview.findViewById(R.id.ivImagePreview)).getDrawable()).getCreatedFromResId());
        pref.setValue(AppPref.SELECT_APP_AVATAR_BOY, true);
        service.startCommand(0, 2);
        assertEquals(0.55f, SpeakingTts.pitch, 0);

        SpeakingTts.speaking = true;
        preview.onBackPressed();
        SpeakingTts.speaking = false;
        assertTrue(shadowOf(PreviewService.ttsPreview).isStopped());
        assertTrue(preview.isFinishing());
    }

    @Test // Exit screen: yes closes the app, no returns
    public void exitYesAndNo() {
        Activity exit = launch(ExitActivity.class);
        exit.findViewById(R.id.tvNo).performClick();
        assertTrue(exit.isFinishing());
        exit = launch(ExitActivity.class);
        exit.findViewById(R.id.tvYes).performClick();
        assertTrue(exit.isFinishing());
    }
}
