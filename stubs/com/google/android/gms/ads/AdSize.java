package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service's banner size; BANNER is the standard banner.
 */
public final class AdSize {
    /**
     * Carries no width or height, unlike the real BANNER, which is 320 by 50.
     */
    public static final AdSize BANNER = new AdSize();
}
