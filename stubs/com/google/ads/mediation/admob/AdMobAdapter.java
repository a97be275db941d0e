// Stand-in for Google Mobile Ads' AdMob mediation adapter: an empty class, used only as the key
// of a request's network extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
