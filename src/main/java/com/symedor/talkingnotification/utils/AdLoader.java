/*
 * Every public entry point first checks two preferences: consent must be recorded, and ads must
 * not be removed. loadInterstitialAd creates and loads the interstitial into a static field, and
 * showInterstitialAd shows it later, so a load must come first and all activities share one
 * instance. Banner and native slots both go through loadAdView. That method puts a fresh AdView in
 * the container and makes the container visible or gone when the load ends. createAdRequest builds
 * every request.
 */
package com.symedor.talkingnotification.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.symedor.talkingnotification.datalayers.storage.AppPref;

/**
 * Loads and shows the ad slots. Ads are requested only once consent is recorded and while ads are
 * not removed; otherwise, and whenever a slot gets no ad, the slot is hidden.
 */
public class AdLoader {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Replaced on each allowed load; it is null until the first load, and showing does nothing
     * while it is null.
     */
    private static InterstitialAd interstitialAd;

    private static boolean isAdAllowed(Context context) {
        AppPref appPref = AppPref.getInstance(context);
        // Both keys default to false, so no ad is requested while no consent is recorded.
        return appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false) && !appPref.getValue(AppPref.REMOVE_ADS_KEY, false);
    }

    /**
     * A request that carries the "npa" extra when the user chose non-personalised ads.
     */
    public static AdRequest createAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppPref.getInstance(context).getValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, false)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static void loadInterstitialAd(Activity activity) {
        if (isAdAllowed(activity)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(AD_UNIT_ID);
            interstitialAd.loadAd(createAdRequest(activity));
        }
    }

    public static void showInterstitialAd(Activity activity) {
        // The check is repeated at show time, so an ad loaded before ads were removed is not
        // shown.
        if (isAdAllowed(activity) && interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Fills the native slot: a large ad when isLarge, else a banner-sized one.
     */
    public static void loadNativeAd(ViewGroup container, boolean isLarge, Activity activity) {
        loadAdView(container, isLarge ? AdSize.MEDIUM_RECTANGLE : AdSize.BANNER, activity);
    }

    public static void loadBannerAd(ViewGroup container, Activity activity) {
        loadAdView(container, AdSize.BANNER, activity);
    }

    private static void loadAdView(final ViewGroup container, AdSize adSize, Activity activity) {
        if (!isAdAllowed(activity)) {
            container.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load hides the slot; until either callback runs, the container keeps
                // its earlier visibility.
                container.setVisibility(View.GONE);
            }
        });
        // Clearing first keeps repeated loads into one container from stacking AdViews.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(createAdRequest(activity));
    }
}
