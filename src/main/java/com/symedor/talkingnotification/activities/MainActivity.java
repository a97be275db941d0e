/*
 * Runs the main screen: a switch that turns notification handling on or off, a volume slider with
 * a "default volume" box, and buttons that open the other screens. onCreate restores the stored
 * switch and checkbox states before any listener is attached, so restoring a value does not run
 * its listener's side effects. When the feature is on, it starts the services and posts one status
 * notification through the static builder, which it shares with the switch listener. On first run,
 * launcher apps are copied into the database on a background thread. Whether ads, the rate dialog
 * or the exit screen appear depends on the stored REMOVE_ADS_KEY and ADS_CONSENT_SET_KEY flags.
 */
package com.symedor.talkingnotification.activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.ads.ActionListener;
import com.symedor.talkingnotification.versioncheck.StoreVersionChecker;
import com.symedor.talkingnotification.datalayers.model.InstalledAppDataModel;
import com.symedor.talkingnotification.datalayers.serverad.OnAdLoaded;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.datalayers.storage.DbHelper;
import com.symedor.talkingnotification.notification.service.CurrentNotificationService1;
import com.symedor.talkingnotification.notification.service.NotificationService;
import com.symedor.talkingnotification.notification.service.TTSService;
import com.symedor.talkingnotification.utils.AppUtils;
import com.symedor.talkingnotification.utils.DialogUtils;
import com.symedor.talkingnotification.utils.AdLoader;
import com.symedor.talkingnotification.utils.logging.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * getAdCallback returns this instance, so onAction refreshes ads and the app-center icon when that
 * callback fires; adLoad is the OnAdLoaded callback that loadServerAds receives.
 */
public class MainActivity extends BaseActivity implements ActionListener, OnAdLoaded {


    @BindView(R.id.ivAppCenter)
    AppCompatImageView ivAppCenter;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.sbVolume)
    SeekBar sbVolume;
    @BindView(R.id.switchNotification)
    Switch switchNotification;
    @BindView(R.id.ivDnd)
    AppCompatImageView ivDnd;
    @BindView(R.id.ivPreview)
    AppCompatImageView ivPreview;
    @BindView(R.id.ivAvatar)
    AppCompatImageView ivAvatar;
    @BindView(R.id.ivNotifyApp)
    AppCompatImageView ivNotifyApp;
    @BindView(R.id.cbVolume)
    AppCompatCheckBox cbVolume;
    @BindView(R.id.rlContent)
    RelativeLayout rlContent;
    /**
     * Static so the status notification is built once while the switch stays on; every build path
     * is skipped while it is non-null. Turning off cancels the notification and drops the builder,
     * so the next turn on builds and posts it again with the current settings.
     */
    public static NotificationCompat.Builder notificationBuilder;
    /**
     * Reassigned each time a builder is created; the cancel path reads a local manager instead.
     */
    public static NotificationManager notificationManager;

    /**
     * The same id is used to create the channel and on the builder, so the notification lands in
     * this channel on Android O and later.
     */
    String channelId = "my_channel_01";
    String channelName = "UserData";

    /**
     * With ads removed, the layout without the native-ad frame is used; the same flag is checked
     * again in onResume, onAction, onBackPressed and onAppCenterClicked.
     */
    @Override
    protected Integer getLayoutId() {
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            return R.layout.activity_main;
        } else {
            return R.layout.activity_main_with_native;
        }
    }

    /**
     * Set in restoreServiceState, which runs before any listener is attached, so listeners can use
     * it without a null check.
     */
    AppPref appPref;
    AudioManager audioManager;
    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        AdLoader.loadInterstitialAd(this);
        // Must exist before loadAppList, which reads the stored app table.
        dbHelper = new DbHelper(MainActivity.this);

        // Makes the hardware volume keys change the music stream, the same stream the slider
        // controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Order matters: the saved states are applied first, and the listeners are attached
        // afterwards, so restoring them does not restart services or rewrite prefs.
        restoreServiceState();
        initNotificationSwitch();
        initVolumeSeekBar();
        initVolumeCheckBox();
        loadAppList();


    }

    /**
     * Replaced by the sorted database list in loadAppList when the table has rows; cleared by
     * saveInstalledApps.
     */
    List<InstalledAppDataModel> installedApps = new ArrayList<>();

    /**
     * Checking pins the slider at 7 and locks it. Unchecking only unlocks it and does not restore
     * the earlier level.
     */
    private void initVolumeCheckBox() {

        cbVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    appPref.setValue("DEFAULT_VOLUME", true);

                    // The slider listener runs on programmatic changes too, so this also sets the
                    // music stream to 7. If the stream maximum is below 7, the progress is clamped
                    // to that maximum.
                    sbVolume.setProgress(7);
                    sbVolume.setEnabled(false);

                } else {
                    appPref.setValue("DEFAULT_VOLUME", false);
                    sbVolume.setEnabled(true);
                }
            }
        });

    }

    @Override
    protected ActionListener getAdCallback() {
        return this;
    }


    /**
     * With ads removed, shows the rate dialog. Otherwise it opens the advertisement screen when
     * online, or shows the no-internet dialog when offline.
     */
    private void onAppCenterClicked() {

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {

            DialogUtils.showRateDialog(this, view -> openPlayStore(view));

        } else {

            if (AppUtils.isOnline(this)) {

                openAdvertisement();

            } else {

                DialogUtils.showNoInternetDialog(MainActivity.this);

            }

        }


    }

    private void openPlayStore(View view) {
        AppUtils.openPlayStore(this);
    }


    /**
     * The checkbox already holds its restored state here. The slider listener is not attached yet,
     * so setting progress 7 changes no volume, and the later setProgress replaces that 7 with the
     * current stream level; the disabled state stays.
     */
    private void initVolumeSeekBar() {

        if (cbVolume.isChecked()) {

            sbVolume.setProgress(7);
            sbVolume.setEnabled(false);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Using the stream's own maximum makes each slider step equal one volume step, for example
        // 0 to 15 on a device whose music stream has 15 levels.
        sbVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores fromUser, so programmatic progress changes also set the stream. Flag 0
                // changes the volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        });
    }


    /**
     * Handles the switch: turning on needs notification-listener access, then starts the services
     * and posts the status notification; turning off stops current speech and removes that
     * notification.
     */
    public void initNotificationSwitch() {
        switchNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Saved before the access check. If access is missing and the dialog is dismissed,
                // unchecking the switch re-enters this listener and saves false.
                appPref.setValue("SERVICE_ON_OFF", isChecked);
                Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Tapping the notification opens SplashActivity in a new task that replaces any
                // existing one. The request code comes from the current time, so each call gets
                // its own request code.
                final PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, (int) Calendar.getInstance().getTimeInMillis(), intent, 0);

                if (isChecked) {

                    Set<String> notificationListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
                    // Without access, the dialog's button opens the listener settings with request
                    // code 21, handled in onActivityResult, and dismissing the dialog turns the
                    // switch back off.
                    if (!notificationListeners.contains(getApplicationContext().getPackageName())) {
                        DialogUtils.showNotificationAccessDialog(MainActivity.this, view -> openListenerSettings(view),
                                dialog -> onAccessDialogDismissed(dialog));
                    } else {

                        if (!AppUtils.isServiceRunning(MainActivity.this, CurrentNotificationService1.class)) {
                            startService(new Intent(MainActivity.this, CurrentNotificationService1.class));
                        }

                        if (!AppUtils.isServiceRunning(MainActivity.this, TTSService.class)) {
                            startService(new Intent(MainActivity.this, TTSService.class));
                        }

                        // A non-null builder means the notification is already posted, so it is
                        // not built or posted again.
                        if (notificationBuilder == null) {
                            // From Android O on, a notification needs a channel, and the channel
                            // is created before notify is called.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                                notificationBuilder = new NotificationCompat.Builder(MainActivity.this);
                                notificationBuilder.setContentTitle(getString(R.string.notification_title));
                                notificationBuilder.setContentText(getString(R.string.notification_active));
                                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                                notificationBuilder.setChannelId(channelId);
                                // SHOW_NOTI defaults to true, which makes the notification ongoing
                                // so the user cannot swipe it away.
                                if (appPref.getValue("SHOW_NOTI", true)) {
                                    notificationBuilder.setOngoing(true);
                                } else {
                                    notificationBuilder.setOngoing(false);
                                }

                                notificationBuilder.setContentIntent(pendingIntent);
                                notificationChannel.setShowBadge(false);
                                notificationManager.createNotificationChannel(notificationChannel);
                                // This fixed id is the same one passed to cancel when the switch
                                // is turned off.
                                notificationManager.notify(199188177, notificationBuilder.build());
                            } else {

                                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                notificationBuilder = new NotificationCompat.Builder(MainActivity.this);
                                notificationBuilder.setContentTitle(getString(R.string.notification_title));
                                notificationBuilder.setContentText(getString(R.string.notification_active));
                                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                                notificationBuilder.setContentIntent(pendingIntent);
                                if (appPref.getValue("SHOW_NOTI", true)) {
                                    notificationBuilder.setOngoing(true);
                                } else {
                                    notificationBuilder.setOngoing(false);
                                }

                                notificationManager.notify(199188177, notificationBuilder.build());

                            }

                        }


                    }

                } else {

                    // The static engine may be null when the service has not created it, so it is
                    // checked before stopping.
                    if (TTSService.ttsForNotification != null) {
                        TTSService.ttsForNotification.stop();

                    }
                    // Clearing the builder lets the next switch-on build and post a fresh
                    // notification.
                    if (notificationBuilder != null) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(199188177);
                        notificationBuilder = null;

                    }

                }
            }

            // Request code 21 is matched in onActivityResult, which re-reads the access state.
            private void openListenerSettings(View view) {
                startActivityForResult(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), 21);
            }

            private void onAccessDialogDismissed(DialogInterface dialog) {
                switchNotification.setChecked(false);
            }
        });
    }


    /**
     * Runs before the listeners are attached. It starts the always-on service, checks the store
     * version, loads server ads, animates the icon and applies the saved states.
     */
    private void restoreServiceState() {
        appPref = AppPref.getInstance(this);
        startServiceIfNotRunning(NotificationService.class);
        checkAppVersion();
        initAds();
        startIconAnimation();
        // No listener is attached yet, so neither call saves prefs or starts anything.
        switchNotification.setChecked(appPref.getValue("SERVICE_ON_OFF", false));
        cbVolume.setChecked(appPref.getValue("DEFAULT_VOLUME", false));

        // Repeats the switch-on path without the access check. Because the static builder survives
        // activity recreation within the process, the notification is posted only once.
        if (appPref.getValue("SERVICE_ON_OFF", false)) {

            Intent intent = new Intent(MainActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, (int) Calendar.getInstance().getTimeInMillis(), intent, 0);

            if (!AppUtils.isServiceRunning(MainActivity.this, CurrentNotificationService1.class)) {
                startService(new Intent(MainActivity.this, CurrentNotificationService1.class));
            }

            if (!AppUtils.isServiceRunning(MainActivity.this, TTSService.class)) {
                startService(new Intent(MainActivity.this, TTSService.class));
            }

            if (notificationBuilder == null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    notificationBuilder = new NotificationCompat.Builder(MainActivity.this);
                    notificationBuilder.setContentTitle(getString(R.string.notification_title));
                    notificationBuilder.setContentText(getString(R.string.notification_active));
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                    notificationBuilder.setChannelId(channelId);
                    if (appPref.getValue("SHOW_NOTI", true)) {
                        notificationBuilder.setOngoing(true);
                    } else {
                        notificationBuilder.setOngoing(false);
                    }

                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationChannel.setShowBadge(false);
                    notificationManager.createNotificationChannel(notificationChannel);
                    notificationManager.notify(199188177, notificationBuilder.build());
                } else {

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    notificationBuilder = new NotificationCompat.Builder(MainActivity.this);
                    notificationBuilder.setContentTitle(getString(R.string.notification_title));
                    notificationBuilder.setContentText(getString(R.string.notification_active));
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification);
                    notificationBuilder.setContentIntent(pendingIntent);
                    if (appPref.getValue("SHOW_NOTI", true)) {
                        notificationBuilder.setOngoing(true);
                    } else {
                        notificationBuilder.setOngoing(false);
                    }

                    notificationManager.notify(199188177, notificationBuilder.build());

                }

            }
        }


    }

    /**
     * The shake starts on every create; onResume and onAction clear it when ads are removed.
     */
    private void startIconAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        ivAppCenter.startAnimation(animation);
    }

    /**
     * Runs on every return to the screen. With consent, it reloads the native and interstitial
     * ads; without it, the ad frame is hidden. The app-center icon becomes the rate icon when ads
     * are removed.
     */
    @Override
    protected void onResume() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdLoader.loadNativeAd(flNativeAd, true, this);
            AdLoader.loadInterstitialAd(this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
        } else {
            ivAppCenter.setImageResource(R.drawable.ic_app_center);
        }
        super.onResume();
    }

    private void initAds() {
        loadAd();
    }

    private void loadAd() {
        loadServerAds(this);
    }


    /**
     * Returns without starting anything if the ActivityManager is unavailable; otherwise it starts
     * the service only when it is not already running.
     */
    public void startServiceIfNotRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return;
        if (!AppUtils.isServiceRunning(this, serviceClass)) {
            startService(new Intent(this, serviceClass));
        }
    }


    /**
     * If the lookup of this package fails, info stays null and is still passed to the checker.
     */
    private void checkAppVersion() {
        StoreVersionChecker storeChecker = new StoreVersionChecker(MainActivity.this);
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        storeChecker.checkStoreVersion(info, (storePackageInfo, playStoreVersion, playStoreDate, isAppMatching) -> onVersionChecked(storePackageInfo, playStoreVersion, playStoreDate, isAppMatching));

    }

    /**
     * Logs all three store values, and shows the update dialog only when isAppMatching is true;
     * that dialog's button opens the store and closes this screen.
     */
    private void onVersionChecked(PackageInfo storePackageInfo,
                                  String playStoreVersion, String playStoreDate, boolean isAppMatching) {
        EventLogger.logEvent("playStoreVersion", playStoreVersion);
        EventLogger.logEvent("playStoreDate", playStoreDate);
        EventLogger.logEvent("isPublish", isAppMatching + "");
        if (isAppMatching) {
            DialogUtils.showUpdateDialog(MainActivity.this, playStoreVersion, view -> openStoreAndFinish(view));
        }
    }

    private void openStoreAndFinish(View view) {
        AppUtils.openPlayStore(this);
        finish();
    }

    /**
     * The home button calls the parent's onBackPressed directly, skipping this class's override,
     * so neither the exit screen nor the interstitial is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With ads removed, opens the exit screen instead of closing this one. Otherwise it closes and
     * then shows an interstitial.
     */
    @Override
    public void onBackPressed() {

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {

            launchActivity(new Intent(MainActivity.this, ExitActivity.class));
        } else {
            super.onBackPressed();
            AdLoader.showInterstitialAd(this);

        }

    }

    private void openAdvertisement() {
        startActivity(new Intent(MainActivity.this, AdvertisementActivity.class));
    }

    /**
     * Same ad and icon refresh as onResume, run through the ad callback instead of the lifecycle.
     */
    @Override
    public void onAction() {
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdLoader.loadNativeAd(flNativeAd, true, this);
            AdLoader.loadInterstitialAd(this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }

        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAppCenter.clearAnimation();
            ivAppCenter.setImageResource(R.drawable.ic_rate_us);
        } else {
            ivAppCenter.setImageResource(R.drawable.ic_app_center);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The binding class routes all six ids here; ivEnd has no field and opens settings.
     */
    @OnClick({R.id.ivAppCenter, R.id.ivDnd, R.id.ivPreview, R.id.ivAvatar, R.id.ivNotifyApp, R.id.ivEnd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAppCenter:
                onAppCenterClicked();
                break;
            case R.id.ivDnd:
                openDoNotDisturb();
                break;
            case R.id.ivPreview:
                openPreview();
                break;
            case R.id.ivAvatar:
                openAvatar();
                break;
            case R.id.ivNotifyApp:
                openNotifyApps();
                break;
            case R.id.ivEnd:
                openSettings();
                break;

        }
    }

    private void openDoNotDisturb() {
        startActivity(new Intent(MainActivity.this, DoNotDisturbActivity.class));
        AdLoader.showInterstitialAd(this);
    }

    private void openPreview() {
        startActivity(new Intent(MainActivity.this, PreviewActivity.class));
        AdLoader.showInterstitialAd(this);
    }

    /**
     * Unlike the other screen openers, this one shows no interstitial.
     */
    private void openAvatar() {
        startActivity(new Intent(MainActivity.this, AvatarActivity.class));
    }

    private void openNotifyApps() {
        startActivity(new Intent(MainActivity.this, NotifyAppsActivity.class));
        AdLoader.showInterstitialAd(this);
    }

    /**
     * Sets the switch from the actual access state, which runs the switch listener: granted access
     * runs the switch-on path, and missing access saves false and removes the notification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            Set<String> notificationListeners = NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext());
            if (notificationListeners.contains(getApplicationContext().getPackageName())) {
                switchNotification.setChecked(true);
            } else {
                switchNotification.setChecked(false);
            }

        }
    }

    private void openSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
        AdLoader.showInterstitialAd(this);
    }

    /**
     * Called from SaveInstalledAppsTask on a worker thread. It adds one row per launcher activity,
     * so a package with two launcher activities yields two rows.
     */
    public void saveInstalledApps() {
        installedApps.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo ri : availableActivities) {
            if (ri != null) {
                InstalledAppDataModel installedAppDataModel = createAppModel(ri);
                dbHelper.insertInstallAppValues(installedAppDataModel);
            }
        }
    }

    /**
     * Label and package name are trimmed, no icon is stored, and selection starts at 1, so every
     * newly stored app starts selected.
     */
    @NonNull
    public InstalledAppDataModel createAppModel(ResolveInfo ri) {
        String label = ri.loadLabel(getPackageManager()).toString();
        ri.loadIcon(getPackageManager());
        String name = ri.activityInfo.packageName;
        InstalledAppDataModel installedAppDataModel = new InstalledAppDataModel();
        installedAppDataModel.setAppName(label.trim());
        installedAppDataModel.setAppPackageName(name.trim());
        installedAppDataModel.setAppIcons(null);
        installedAppDataModel.setIsSelected(1);
        return installedAppDataModel;
    }

    /**
     * Builds the same models as saveInstalledApps but does not write them. A failure on one entry
     * is logged and skipped, so the rest are still added.
     */
    private List<InstalledAppDataModel> loadInstalledApps() {
        List<InstalledAppDataModel> installedAppDataModels = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(intent, 0);
        for (final ResolveInfo ri : availableActivities) {
            if (ri != null) {
                try {
                    InstalledAppDataModel installedAppDataModel = createAppModel(ri);
                    installedAppDataModels.add(installedAppDataModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return (installedAppDataModels);
    }

    // Uses the stored app list when present, otherwise fills the database in the background.
    private void loadAppList() {
        if (dbHelper.getAllDataFromInstallApps().size() > 0) {
            installedApps = dbHelper.getAllDataFromInstallApps();
            // The sort ignores case, so "alarm" comes before "Browser".
            Collections.sort(installedApps, (lhs, rhs) -> compareByAppName(lhs, rhs));
            new LoadInstalledAppsTask().execute();
        } else {
            // The table is empty, as on first run, so it is filled off the main thread.
            new SaveInstalledAppsTask().execute();
        }
    }

    /**
     * Uses compareToIgnoreCase on the stored names, for example "Maps" vs "mail" compares as
     * "maps" vs "mail" and gives a positive value, so "mail" sorts first.
     */
    private static int compareByAppName(InstalledAppDataModel lhs, InstalledAppDataModel rhs) {
        String lhsName = lhs.getAppName();
        String rhsName = rhs.getAppName();
        return lhsName.compareToIgnoreCase(rhsName);
    }

    /**
     * An inner class, so it holds this activity and can call saveInstalledApps from its worker
     * thread.
     */
    @SuppressLint("StaticFieldLeak")
    class SaveInstalledAppsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            saveInstalledApps();
            return null;
        }


    }

    @SuppressLint("StaticFieldLeak")
    class LoadInstalledAppsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            loadInstalledApps();
            return null;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * The success flag is ignored. Once ads load, if isStatusChanged is set, this screen is
     * replaced by DemoActivity.
     */
    @Override
    public void adLoad(boolean success) {
        if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(MainActivity.this, DemoActivity.class));
            finish();
        }
    }
}
