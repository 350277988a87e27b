// Stand-in for the ad service's class holding the log tag, not the real SDK.
package com.google.android.gms.b;

public class vh {
    public static String a = "Leaffy";
}
