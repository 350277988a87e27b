// Stand-in for the ad service's interstitial ad, not the real SDK: it loads nothing and shows
// nothing, it only keeps count.
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private boolean loaded;
    public int shown;

    public h(Context context) {
    }

    /** Loads an ad for the request; here it is ready at once. */
    public void a(c_2 request) {
        loaded = true;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad; here it counts the showing and the ad is used up. */
    public void b() {
        shown++;
        loaded = false;
    }
}
