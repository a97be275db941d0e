package com.symedor.talkingnotification.utils;

import com.symedor.talkingnotification.datalayers.model.Consent;

/**
 * The consent config loaded from the consent server in this process; null until it is loaded.
 */
public class AppConfig {
    public static Consent config;
}
