// Stand-in for Audience Network (Facebook ads): no ad server; see RewardedVideoAd.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
