/*
 * One asynchronous GET fetches the listing as JSON from the server base, and Gson maps it onto
 * StoreListing by field name. The HTTP callback runs off the main thread, so the result is posted
 * to the main looper before the listener is called. The listener is called at most once per check.
 * It is not called at all when the request fails, the status is not successful or the JSON is
 * malformed.
 */
package com.symedor.talkingnotification.versioncheck;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.symedor.talkingnotification.utils.StaticData;
import com.symedor.talkingnotification.utils.logging.EventLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the app's store listing and reports, on the main thread, the store's version and date and
 * whether the listing is this app's with a version other than the installed one.
 */
public class StoreVersionChecker {

    public interface OnVersionCheckedListener {
        void onVersionChecked(PackageInfo storePackageInfo, String playStoreVersion, String playStoreDate, boolean isAppMatching);
    }

    /**
     * The store listing's fields.
     */
    static class StoreListing {
        String packageName;
        String version;
        String updated;
    }

    private final Context context;

    public StoreVersionChecker(Context context) {
        this.context = context;
    }

    /**
     * Nothing is reported when the listing can't be read.
     */
    public void checkStoreVersion(final PackageInfo packageInfo, final OnVersionCheckedListener listener) {
        // With no PackageInfo the app's own package is looked up, but the match flag is then
        // always false.
        final String packageName = packageInfo != null ? packageInfo.packageName : context.getPackageName();
        // The path and id query are appended directly to the base, so the base must end with a
        // slash.
        String url = StaticData.serverUrl("https://play.google.com/") + "store/apps/details?id=" + packageName;
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventLogger.log("StoreVersionChecker", "listing not read: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check; string() also closes the response.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    EventLogger.log("StoreVersionChecker", "no listing: " + response.code());
                    return;
                }
                try {
                    final StoreListing listing = new Gson().fromJson(body, StoreListing.class);
                    // Example: installed 1.2 and a listing for the same package with 1.3 gives
                    // true; a listing version of 1.2, a null version or another package gives
                    // false.
                    final boolean isAppMatching = packageInfo != null && listing != null && packageName.equals(listing.packageName)
                            && listing.version != null && !listing.version.equals(packageInfo.versionName);
                    // A null listing still reaches the listener, with a null version and date.
                    new Handler(Looper.getMainLooper()).post(() -> listener.onVersionChecked(packageInfo,
                            listing != null ? listing.version : null, listing != null ? listing.updated : null, isAppMatching));
                } catch (JsonParseException e) {
                    EventLogger.log("StoreVersionChecker", "bad listing: " + e.getMessage());
                }
            }
        });
    }
}
