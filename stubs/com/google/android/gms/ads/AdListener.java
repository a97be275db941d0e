// Stand-in for Google Mobile Ads: the ad event listener. Every method is a no-op for callers to
// override; since no ad is ever served, only onAdFailedToLoad is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
