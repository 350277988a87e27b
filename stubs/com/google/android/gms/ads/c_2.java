// Stand-in for the ad service's ad request, not the real SDK: it carries nothing.
package com.google.android.gms.ads;

public class c_2 {
    /** The request builder. */
    public static class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
