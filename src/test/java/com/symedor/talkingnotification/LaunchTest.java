/*
 * Drives SplashActivity under Robolectric through three flows: the timed hand-off to the next
 * screen (chosen by stored prefs and connectivity), the phone-state permission step with its
 * rationale dialog, and the wait on the consent step. Several splashes are launched one after
 * another in one test, so the started-activity queue is read in order, and each read by next() or
 * started() removes what it returns. Permission results are fed by calling
 * onRequestPermissionsResult directly with the splash's last recorded request. Each test relies on
 * AppTestCase having reset static app state and set the device online first.
 */
package com.symedor.talkingnotification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.symedor.talkingnotification.activities.DemoActivity;
import com.symedor.talkingnotification.activities.MainActivity;
import com.symedor.talkingnotification.activities.SplashActivity;
import com.symedor.talkingnotification.activities.StartActivity;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AppFileHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    /** The next started screen, past the host's permission requests. */
    private Intent started() {
        Intent intent = nextStarted();
        // Permission requests also land in the started-activity queue with this action;
        // nextStarted() removes each one, so this loop drops them and returns the first real
        // screen, or null once the queue is empty.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = nextStarted();
        }
        return intent;
    }

    private String next() {
        Intent intent = started();
        // Null means no screen has been started yet, which is what assertNull(next()) checks.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String versionText(Activity splash) {
        return ((TextView) splash.findViewById(R.id.tvAppVersion)).getText().toString();
    }

    /** Answers the splash's last permission request with result. */
    private void answer(Activity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The results array has one entry, matching a request for the single phone-state
        // permission.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    // Launch: version text, 3 s timer, then StartActivity; MainActivity with ads removed;
    // DemoActivity offline with the status flag and stored ad data.
    @Test
    public void splashOpensTheNextScreenAfterItsTimer() {
        // Granting the permission up front skips the permission step, so only the timer decides
        // when the splash moves on.
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        AppPref pref = AppPref.getInstance(app);
        // With consent already set, the splash has no consent step to wait for.
        pref.setValue("ADS_CONSENT_SET_KEY", true);
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals("Version 1.0.3", versionText(splash));
        // 2900 ms starts nothing, and 100 ms more reaches 3000 ms, which starts StartActivity,
        // pinning the timer at 3 s.
        runClock(Duration.ofMillis(2900));
        assertNull(next());
        runClock(Duration.ofMillis(100));
        assertEquals(StartActivity.class.getName(), next());

        // Each new splash reads the prefs again, so removing ads sends it to MainActivity instead.
        pref.setValue("REMOVE_ADS_KEY", true);
        launch(SplashActivity.class);
        runClock(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next());

        // Offline, with the status flag set and stored ad data holding a changeStatus entry, the
        // splash goes to DemoActivity.
        setOnline(false);
        pref.setValue("isStatusChanged", true);
        AppFileHelper.writeFile(app, "{\"isError\":false,\"changeStatus\":{\"description\":\"New app\",\"buttonText\":\"App##Open\",\"playStoreUrl\":\"market://details?id=x\",\"appLogo\":\"\",\"isStatusChanged\":true}}");
        launch(SplashActivity.class);
        runClock(Duration.ofSeconds(3));
        assertEquals(DemoActivity.class.getName(), next());
    }

    // Permission step: denied shows the rationale; allow asks again (granted goes on), or opens
    // the app's settings when Android will not ask; skip goes on.
    @Test
    public void deniedPermissionShowsRationaleWhoseAllowAsksAgainAndSkipGoesOn() {
        // Offline, no consent flag is needed for the splash to move on.
        setOnline(false);
        SplashActivity splash = launch(SplashActivity.class);
        // The permission is not granted here, so when the timer ends the splash requests it
        // instead of navigating.
        runClock(Duration.ofSeconds(3));
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        assertEquals(READ_PHONE_STATE, first.requestedPermissions[0]);
        // A denial starts no screen; it shows the rationale dialog used below.
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertNull(next());
        // With the rationale flag true, Android would still prompt, so Allow requests the
        // permission again; a new request object shows it did.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertEquals(StartActivity.class.getName(), next());

        // The controller is kept so this splash can be paused and stopped once the settings screen
        // opens.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
        runClock(Duration.ofSeconds(3));
        answer(splash, PackageManager.PERMISSION_DENIED);
        // With the rationale flag false, Android would not prompt, so Allow opens the app's
        // details settings instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, false);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvAllow).performClick();
        // started() skips the permission request made when this splash's timer ended.
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        controller.pause().stop(); // the settings screen covers the splash, which stays
        assertFalse(splash.isFinishing());
        // Back from the settings still denied: the rationale again; skip goes on.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // The permission is still denied on return, so the rationale dialog is showing again.
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertNull(next());
        rationale.findViewById(R.id.tvSkip).performClick();
        assertEquals(StartActivity.class.getName(), next());
    }

    // Online with no consent and ads not removed: the splash waits for the consent step, and goes
    // on when the consent server cannot be reached.
    @Test
    public void splashWaitsForConsentAndGoesOnWhenItsServerIsUnreachable() throws Exception {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // An EEA user gets the consent dialog, which the splash waits on.
        startServer(data -> data.getAsJsonObject("consent").getAsJsonObject("talkingnotification")
                .getAsJsonObject("data").addProperty("isEeaUser", true));
        SplashActivity waiting = launch(SplashActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Fifteen seconds with the dialog open start nothing, and the version text stays empty
        // while the splash waits.
        runClock(Duration.ofSeconds(15));
        assertNull(next());
        assertEquals("", versionText(waiting));

        // With the server stopped, the consent call fails, and the splash fills in its version
        // text and moves on.
        server.stop();
        SplashActivity splash = launch(SplashActivity.class);
        waitUntil(() -> !versionText(splash).isEmpty());
        assertNull(next());
        // The 3 s timer still runs after the failed consent call before StartActivity opens.
        runClock(Duration.ofSeconds(3));
        assertEquals(StartActivity.class.getName(), next());
    }
}
