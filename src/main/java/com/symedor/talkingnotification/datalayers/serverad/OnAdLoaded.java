package com.symedor.talkingnotification.datalayers.serverad;

/**
 * Reports whether an ad loaded; false means the load failed.
 */
public interface OnAdLoaded {
    public void adLoad(boolean isAdLoaded);

}
