/*
 * Single-method callback, with no arguments or result, run to signal completion.
 */
package com.symedor.talkingnotification.ads;

public interface CompletionListener {
    public void onComplete();
}
