// STAND-IN for the ad service's library, which is not rebuilt here: only the members the app calls.
package com.facebook.ads;

/** A banner size; the stand-in shows no banner, so it holds nothing. */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
