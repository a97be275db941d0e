/*
 * Single-method callback, taking no arguments and returning nothing, run on an action.
 */
package com.symedor.talkingnotification.ads;

public interface ActionListener {
    public void onAction();
}
