package com.symedor.talkingnotification;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.gson.JsonObject;
import com.symedor.talkingnotification.activities.MainActivity;
import com.symedor.talkingnotification.activities.PrivacyPolicyActivity;
import com.symedor.talkingnotification.activities.SettingsActivity;
import com.symedor.talkingnotification.activities.SplashActivity;
import com.symedor.talkingnotification.activities.StartActivity;
import com.symedor.talkingnotification.datalayers.retrofit.ApiInterface;
import com.symedor.talkingnotification.datalayers.retrofit.RetrofitProvider;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AdLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsentAndVersionTest extends AppTestCase {

    private static JsonObject consent(JsonObject data) {
        return data.getAsJsonObject("consent").getAsJsonObject("talkingnotification").getAsJsonObject("data");
    }

    private static JsonObject store(JsonObject data) {
        return data.getAsJsonObject("store");
    }

    private AppPref pref() {
        return AppPref.getInstance(app);
    }

    private Dialog awaitDialog() throws InterruptedException {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Launches the splash with the phone permission granted; it must navigate within the test. */
    private void launchSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private void assertSplashGoesOn() throws InterruptedException {
        waitUntil(() -> {
            runClock(Duration.ofSeconds(1));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        assertEquals(StartActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Consent on the first online launch: an EEA user chooses, the choice is saved and posted,
    // the splash goes on, and a non-personalised choice adds "npa" to ad requests.
    @Test
    public void eeaUserChoosesConsentOnSplash() throws Exception {
        serverUnreachable();
        new RetrofitProvider().createService(ApiInterface.class); // its server is not the consent server
        startServer(data -> consent(data).addProperty("isEeaUser", true));
        launchSplash();
        Dialog dialog = awaitDialog();
        dialog.findViewById(R.id.tvNonPersonalized).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(pref().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertTrue(pref().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false));
        assertTrue(pref().getValue(AppPref.EEA_USER_KEY, false));
        waitUntil(() -> server.getConsentChoices().size() == 1);
        assertEquals(false, server.getConsentChoices().get(0).get("isPersonalized"));
        assertEquals("1", AdLoader.createAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertSplashGoesOn();
    }

    // Consent: a non-EEA user's consent is recorded without a dialog.
    @Test
    public void nonEeaUserGetsConsentWithoutDialog() throws Exception {
        startServer(data -> { });
        launchSplash();
        waitUntil(() -> pref().getValue(AppPref.ADS_CONSENT_SET_KEY, false));
        assertNull(ShadowDialog.getLatestDialog());
        assertSplashGoesOn();
        assertTrue(server.getConsentChoices().isEmpty());
    }

    // Settings: the consent row shows only with ads not removed, a Play Store install and an EEA
    // user; it opens the dialog again (with its privacy link), and a personalised choice drops "npa".
    @Test
    public void settingsConsentRowReopensDialog() throws Exception {
        startServer(data -> consent(data).addProperty("isEeaUser", true));
        pref().setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        pref().setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true);
        String[] keys = {AppPref.REMOVE_ADS_KEY, "IS_FROM_PLAY_STORE", AppPref.EEA_USER_KEY};
        for (String hiding : keys) { // each key in turn at its hiding value, the others showing
            for (String key : keys) {
                pref().setValue(key, key.equals(AppPref.REMOVE_ADS_KEY) == key.equals(hiding));
            }
            assertEquals(hiding, View.GONE, launch(SettingsActivity.class).findViewById(R.id.tvConsent).getVisibility());
        }
        pref().setValue("IS_FROM_PLAY_STORE", true);
        pref().setValue(AppPref.EEA_USER_KEY, true);
        View row = launch(SettingsActivity.class).findViewById(R.id.tvConsent);
        assertEquals(View.VISIBLE, row.getVisibility());

        row.performClick();
        Dialog dialog = awaitDialog();
        dialog.findViewById(R.id.tvConsentPrivacy).performClick();
        assertEquals("http://127.0.0.1:8090/privacy", nextStarted().getStringExtra("url"));
        dialog.findViewById(R.id.tvPersonalized).performClick();
        assertFalse(pref().getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, true));
        waitUntil(() -> server.getConsentChoices().size() == 1);
        assertEquals(true, server.getConsentChoices().get(0).get("isPersonalized"));
        assertNull(AdLoader.createAdRequest(app).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    // Privacy: the settings' privacy row loads the missing consent config, then opens its URL.
    @Test
    public void settingsPrivacyRowLoadsConfigFirst() throws Exception {
        startServer(data -> consent(data).getAsJsonObject("account").addProperty("urlPp", "http://127.0.0.1:8090/pp"));
        pref().setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        launch(SettingsActivity.class).findViewById(R.id.tvPrivacy).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = nextStarted();
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/pp", page.getStringExtra("url"));
    }

    // Version check: the same version or no listing shows nothing; another version shows the update
    // dialog naming it, whose button opens the store page and closes the main screen.
    @Test
    public void versionCheckShowsUpdateDialogForAnotherVersion() throws Exception {
        StubServer sameVersion = startServer(data -> { });
        launch(MainActivity.class);
        StubServer noListing = startServer(data -> store(data).remove("com.symedor.talkingnotification"));
        launch(MainActivity.class);
        startServer(data -> store(data).getAsJsonObject("com.symedor.talkingnotification").addProperty("version", "2.0.0"));
        MainActivity main = launch(MainActivity.class);
        try {
            AlertDialog dialog = (AlertDialog) awaitDialog();
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("2.0.0"));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("market://details?id=com.symedor.talkingnotification", nextStarted().getDataString());
            assertTrue(main.isFinishing());
        } finally {
            sameVersion.stop();
            noListing.stop();
        }
    }
}
