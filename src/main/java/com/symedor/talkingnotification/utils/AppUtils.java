/*
 * Static, stateless helpers that each take a Context and ask system services about the network,
 * running services, the installer, the Play Store and notifications. When a system service is
 * missing, the query methods answer false and showNotification returns without posting.
 * getNotificationIntent builds the splash intent that callers can pass to showNotification, which
 * wraps it in a PendingIntent keyed by the notification id.
 */
package com.symedor.talkingnotification.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.symedor.talkingnotification.R;
import com.symedor.talkingnotification.activities.SplashActivity;

/**
 * Small helpers around the system: network state, services, the Play Store and notifications.
 */
public class AppUtils {

    /**
     * Compared with the installer's package name to tell a Play Store install from any other.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline rather than failing.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Matches on the fully qualified class name, so a service with the same simple name in
        // another package does not count.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        // A sideloaded app has a null installer; calling equals on the constant turns that into
        // false instead of an exception.
        return PLAY_STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    /**
     * Opens this app's store page in the Play Store app, or in the browser when there is none.
     */
    public static void openPlayStore(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market scheme is handled only by a store app; without one, startActivity throws
            // and the web page is tried.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens the system page of this app, where denied permissions can be granted; the result comes
     * back to the activity under requestCode.
     */
    public static void openAppSettings(Activity activity, int requestCode) {
        // fromParts yields a package URI for this app, which the details screen needs to know
        // which app to show.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void shareApp(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_via)));
    }

    /**
     * The intent that reminders open: the splash, as a fresh task.
     */
    public static Intent getNotificationIntent(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context start it, and CLEAR_TASK with it removes the task's
        // old screens so the splash starts alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Posts a notification with the given title and text on channelId (created on Android O and
     * later); tapping it opens contentIntent.
     */
    public static void showNotification(Context context, String channelId, int notificationId, String title, String text, Intent contentIntent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Channels exist only from Android O; creating an existing id again keeps the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Using the notification id as request code keeps one PendingIntent per id, e.g. ids 100
        // and 101 do not share extras; FLAG_UPDATE_CURRENT refreshes extras for a repeated id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Posting again with the same id replaces the earlier notification instead of adding one.
        notificationManager.notify(notificationId, builder.build());
    }
}
