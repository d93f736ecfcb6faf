/*
 * Stand-in for Audience Network's AudienceNetworkAds (ads are not rebuilt here): initialize only logs.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        // Only logs here; the real SDK starts the Audience Network.
        Log.d("AudienceNetworkAds", "ads not started (stand-in)");
    }
}
