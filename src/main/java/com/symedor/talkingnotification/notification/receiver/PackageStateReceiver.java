package com.symedor.talkingnotification.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.symedor.talkingnotification.datalayers.storage.DbHelper;

public class PackageStateReceiver extends BroadcastReceiver {
   DbHelper dbHelper;
  @Override
  public void onReceive(Context context, Intent intent) {
      dbHelper = new DbHelper(context);

    // For package broadcasts the data URI is "package:<name>", so this yields the package name.
    String name = intent.getData().getEncodedSchemeSpecificPart();

    // Removes the stored entry for the package once it is removed, and not when an update
    // replaces it.
    if (intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)
        || (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)))
        dbHelper.removeDataFromTable(name);

  }
}
