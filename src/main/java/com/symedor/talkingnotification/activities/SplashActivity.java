/*
 * Runs the launch screen: it shows the version, may load an interstitial ad, waits on a countdown
 * or the ad's result, checks runtime permissions, and then opens the next activity exactly once.
 * The timer, the ad listener, the permission callbacks and the rationale dialog can each lead to
 * goToNextScreen, which the navigationStarted flag makes one-shot. Leaving or pressing back before
 * navigation ends the whole process, except while the app settings screen is open for a permission
 * retry.
 */
package com.symedor.talkingnotification.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.utils.AppUtils;
import com.symedor.talkingnotification.utils.PermissionHelper;
import com.symedor.talkingnotification.utils.logging.EventLogger;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements ActionListener {

    @BindView(R.id.tvAppVersion)
    TextView tvAppVersion;

    /**
     * Created in startSplash. It is cancelled and nulled by cancelTimer once an ad result arrives,
     * so the timer and the ad do not both proceed.
     */
    CountDownTimer countDownTimer;
    /**
     * Null unless ad consent was stored; loadAd and goToNextScreen both check for null before
     * using it.
     */
    InterstitialAd interstitialAd;
    /**
     * Countdown length in milliseconds, chosen by chooseDelay before the timer is built.
     */
    int delayMillis;

    /**
     * Makes goToNextScreen run only once, because several callbacks may reach it.
     */
    boolean navigationStarted = false;
    /**
     * Set just before finish() so that onStop and onBackPressed no longer end the process.
     */
    boolean navigated = false;
    /**
     * Set while the app settings screen opened by retryPermission is in front, so stopping for it
     * does not kill the process.
     */
    boolean awaitingSettings = false;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored first, because chooseDelay, loadAd, goToNextScreen and StartActivity read this
        // flag later.
        AppPref.getInstance(this).setValue("IS_FROM_PLAY_STORE", AppUtils.isInstalledFromPlayStore(this));

        if (AppUtils.isOnline(this)) {
            // When online with neither consent nor remove-ads stored, the splash does not start
            // here. It starts only if onAction is called later, through the callback returned by
            // getAdCallback.
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false) || AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                startSplash();
            }
        } else {
            startSplash();
        }

    }

    private void startSplash() {
        // Skips everything if view binding left the version view null.
        if (tvAppVersion != null) {

            setVersionText();

            // Must run before loadAd, which does nothing while interstitialAd is still null.
            loadInterstitial();

            loadAd();

            // Must run before the timer is built, because the timer reads delayMillis.
            chooseDelay();

            // Ticks are ignored; only the finish matters. If the ad listener cancels the timer
            // first, onFinish never fires.
            countDownTimer = new CountDownTimer(delayMillis, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    checkPermissionsThenProceed();
                }
            };

            countDownTimer.start();
        }
    }

    private void chooseDelay() {
        // Later checks override earlier ones. For example, online, installed from the store and
        // without remove-ads gives 15000 ms. Offline or not installed from the store always gives
        // 3000 ms.
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false))
            delayMillis = 3000;
        else
            delayMillis = 15000;

        if (!AppUtils.isOnline(this))
            delayMillis = 3000;

        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false))
            delayMillis = 3000;
    }

    private void loadInterstitial() {

        // Only with stored ad consent; otherwise interstitialAd stays null and no ad is shown.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On failure the timer is stopped, and the splash proceeds after a fixed 3000
                    // ms instead of the full countdown.
                    cancelTimer();
                    new Handler().postDelayed(() -> onAdDone(), 3000);
                }

                private void onAdDone() {
                    cancelTimer();
                    checkPermissionsThenProceed();
                }

                @Override
                public void onAdLoaded() {
                    // A loaded ad ends the wait at once, whatever time is left on the countdown.
                    cancelTimer();
                    checkPermissionsThenProceed();
                }
            });
        }
    }

    private void goToNextScreen() {
        if (!navigationStarted) {
            navigationStarted = true;
            // Offline with the status flag set leads to DemoActivity. Otherwise remove-ads leads
            // to MainActivity, and anything else leads to StartActivity.
            if (!AppUtils.isOnline(this) && AppPref.getInstance(this).getValue("isStatusChanged", false)) {
                startActivity(new Intent(this, DemoActivity.class));
                finish();
            } else {
                if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                    launchActivity(new Intent(this, MainActivity.class));
                } else {
                    launchActivity(new Intent(this, StartActivity.class));
                }
            }
            // The interstitial is shown after the next activity has been launched, and only for
            // store installs once the ad has finished loading.
            if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            navigated = true;
            finish();
        }
    }

    /**
     * Nulling the field turns repeated calls into no-ops.
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setVersionText() {
        // Appends a fixed version string to the localized label.
        tvAppVersion.setText(getString(R.string.version).concat("1.0.3"));
    }

    private void loadAd() {
        // Requires a store install and an interstitial that loadInterstitial created, which in
        // turn needs consent.
        if (AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false) && interstitialAd != null) {
            AdRequest adRequest;
            Bundle extras = new Bundle();
            // The AdMob "npa" extra asks for non-personalized ads. It is attached only in the
            // branch below.
            extras.putString("npa", "1");

            if (AppPref.getInstance(this).getValue("SHOW_NON_PERSONALIZE_ADS_KEY", false)) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                EventLogger.log("Non personalize", "Non personalize");
            } else {
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
            }

            interstitialAd.loadAd(adRequest);
        }
    }

    private void checkPermissionsThenProceed() {
        // Relies on the permissions array from the base activity. With an empty array, the splash
        // proceeds without asking.
        if (permissions.length > 0) {
            if (PermissionHelper.checkPermissionsGranted(this, permissions)) {
                proceedAfterPermission();
            } else {
                // Closes any open rationale dialog before the system request, so two prompts never
                // overlap.
                PermissionHelper.dismissPermissionDialog();
                requestAppPermissions();
            }
        } else {
            proceedAfterPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Proceeds only if every requested permission was granted. For example, with two requested
        // and one denied, permList has 1 entry against 2 results, so the rationale is shown. An
        // empty result array, as from a cancelled request, does nothing.
        if (requestCode == permissionRequestCode) {
            List<String> permList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    permList.add(permissions[i]);
                }
            }
            if (permList.size() == grantResults.length) {
                if (grantResults.length > 0) {
                    proceedAfterPermission();
                }
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg),
                        getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the app settings screen opened by retryPermission. It clears the settings
        // flag and checks the grants again.
        if (requestCode == permissionRequestCode) {
            awaitingSettings = false;
            if (PermissionHelper.checkPermissionsGranted(this, permissions)) {
                proceedAfterPermission();
            } else {
                showPermissionRationale(requestCode, getString(R.string.contact_permission_msg),
                        getString(R.string.allow_read_phone_state_permission_text_2));
            }
        }
    }

    private void proceedAfterPermission() {
        goToNextScreen();
    }

    private void showPermissionRationale(int requestCode, String title, String description) {
        PermissionHelper.dismissPermissionDialog();
        // Confirm retries the permission; skip proceeds to the next screen without it.
        PermissionHelper.showPermissionDialog(this, title, description,
                view -> SplashActivity.this.retryPermission(requestCode, view), this::onRationaleSkipped);
    }

    private void retryPermission(int requestCode, View view) {
        // Without a rationale to show, the permission can only be granted from the app settings
        if (!PermissionHelper.shouldShowPermissionRationale(this, permissions)) {
            // Set before leaving, so the onStop caused by the settings screen does not end the
            // process. onActivityResult clears it.
            awaitingSettings = true;
            AppUtils.openAppSettings(this, requestCode);
        } else {
            // Passes the same request code, so onRequestPermissionsResult handles the answer.
            PermissionHelper.requestPermissions(this, permissions, requestCode);
        }
    }

    private void onRationaleSkipped(View view) {
        proceedAfterPermission();
    }

    @Override
    protected void onStop() {
        Log.e("onStop", "onStop");
        // Leaving before navigation, other than for the app settings screen, kills the whole
        // process instead of keeping a half-started splash in the background.
        if (!navigated && !awaitingSettings) {
            exitApp();
        }
        super.onStop();
    }

    /**
     * Sends the task to the back and finishes the activity before ending the process, so no splash
     * is left visible.
     */
    private void exitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onAction() {
        // Starts the splash for the case where onCreate skipped it.
        startSplash();
    }

    @Override
    public void onBackPressed() {
        // Before navigation, back ends the process. After navigation, the default back handling
        // applies.
        if (!navigated) {
            exitApp();
        }
        super.onBackPressed();
    }

    @Override
    protected ActionListener getAdCallback() {
        // The base activity reports to onAction through this callback.
        return this;
    }
}
