package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service's banner size; a is the standard banner.
 */
public final class AdSize {
    public static final AdSize a = new AdSize();
}
