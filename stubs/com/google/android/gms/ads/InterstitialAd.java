// Stand-in for Google Mobile Ads: a full-screen ad. No ad is ever served: loadAd reports
// "no fill" to the listener, isLoaded() stays false and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(listener);
    }

    /** Never loaded: every load ends in "no fill". */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing, as there is never a loaded ad. */
    public void show() {
    }
}
