/*
 * Listens to notifications posted by other apps and forwards selected ones to TTSService to be
 * spoken. onCreate sets up the database helper, the preferences and a receiver for the
 * notificationaccess action, which onDestroy unregisters. A posted notification is forwarded only
 * when SERVICE_ON_OFF is on, its app label, title and text are all non-empty, and the database
 * both holds its package and marks it selected. Removing any notification while TTSService is
 * speaking stops the speech and may open PreviewActivity.
 */
package com.symedor.talkingnotification.notification.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.symedor.talkingnotification.activities.PreviewActivity;
import com.symedor.talkingnotification.datalayers.storage.AppPref;
import com.symedor.talkingnotification.datalayers.storage.DbHelper;
import com.symedor.talkingnotification.receiver.NotificationsReceiver;
import com.symedor.talkingnotification.utils.logging.EventLogger;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class CurrentNotificationService1 extends NotificationListenerService {

    AppPref appPref;
    DbHelper dbHelper;
    NotificationsReceiver notificationsReceiver;
    long lastNotiTime;

  @Override
  public void onCreate() {
    super.onCreate();
    dbHelper = new DbHelper(this);
      appPref = AppPref.getInstance(this);
      notificationsReceiver = new NotificationsReceiver();
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("notificationaccess");
      registerReceiver(notificationsReceiver, intentFilter);
  }

  @Override
  public void onNotificationPosted(StatusBarNotification sbn) {
    int notificationId = sbn.getId();
    // Ongoing notifications, one fixed id and notifications whose flags are exactly
    // FLAG_ONLY_ALERT_ONCE are dropped before any preference or database lookup.
    if (sbn.isOngoing()) {
      return;
    }
    if(notificationId == 199188177){
      return;
    }
    // This compares the whole flags field for equality, so a notification that sets any other flag
    // as well passes.
    if(sbn.getNotification().flags == Notification.FLAG_ONLY_ALERT_ONCE){
      return;
    }

      if(appPref.getValue("SERVICE_ON_OFF", false)){

      String packagename = sbn.getPackageName();
      String name = "";
      String title = "";
      String text = "";
      final PackageManager pm = this.getPackageManager();
      try {
        // If the package is not found, the exception is printed and name stays empty, which later
        // keeps the notification from being spoken.
        ApplicationInfo ai = pm.getApplicationInfo(packagename, 0);
        if (ai != null) {
          name = (String) pm.getApplicationLabel(ai);
        } else {
          name = "???";
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      Bundle extras = null;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        extras = sbn.getNotification().extras;
      }
      // android.title and android.text are the extras keys for the notification's title and main
      // text; a missing key leaves the value empty.
      if (extras.getCharSequence("android.title") != null) {
        title = extras.getCharSequence("android.title").toString();
      }
      if (extras.getCharSequence("android.text") != null) {
        text = extras.getCharSequence("android.text").toString();
      }

      if(!TextUtils.isEmpty(packagename)){
        Log.i("Package",packagename);
      }
      if(!TextUtils.isEmpty(name)){
        Log.i("appname",name);
      }
      if(!TextUtils.isEmpty(title)){
        Log.i("Title",title);
      }
      if(!TextUtils.isEmpty(text)){
        Log.i("Text",text);
      }

      if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(text)
              && !TextUtils.isEmpty(name)) {
        if(CheckIfExistPackage(packagename)){

          if(CheckIfSelectedExistPackage(packagename)){
            EventLogger.logEvent("send notification","true");
            Intent intent = new Intent(this,TTSService.class);
            intent.putExtra("appname",name);
            intent.putExtra("text",text);
            intent.putExtra("title",title);
            startService(intent);
            lastNotiTime = System.currentTimeMillis();
          }
        }
      }
    }
  }


  @Override
  public void onNotificationRemoved(StatusBarNotification sbn) {
    // ttsForNotification is read statically from TTSService, so removing any notification, not
    // only the one being read, stops the current speech.
    if(TTSService.ttsForNotification != null){
      if(TTSService.ttsForNotification.isSpeaking()){
        TTSService.ttsForNotification.stop();
        if(appPref.getValue("SHOW_AVATAR", true)){
          Intent intent = new Intent(this,PreviewActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // NEW_TASK is required to start an activity from a service; CLEAR_TOP brings an existing
          // PreviewActivity forward instead of stacking another one.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("tts",true);
          startActivity(intent);
        }
      }
    }
    Log.i("Msg","Notification Removed");
  }

    private boolean CheckIfExistPackage(String name) {
        return dbHelper.CheckIsDataAlreadyInDBorNot(name);
    }

    private boolean CheckIfSelectedExistPackage(String name) {
        return dbHelper.getIsSelectedFromDb(name);
    }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(notificationsReceiver);
  }
}
