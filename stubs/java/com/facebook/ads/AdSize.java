// STAND-IN for the ad service's library, which is not rebuilt here: only the members the app calls.
package com.facebook.ads;

/** A banner size by its height in dp. */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
