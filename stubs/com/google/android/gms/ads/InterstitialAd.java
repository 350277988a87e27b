// Stand-in for the ad service's interstitial ad, not the real SDK: it loads nothing and shows
// nothing, it only keeps count.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    public int shown;

    public InterstitialAd(Context context) {
    }

    /** Loads an ad for the request; here it is ready at once. */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; here it counts the showing and the ad is used up. */
    public void show() {
        shown++;
        loaded = false;
    }
}
