// Stand-in for the UP ads SDK: no ad server; keeps what it is handed. See UPRewardVideoAd.
package com.up.ads;

import android.content.Context;

public class UPAdsSdk {
    public static final String TAG = "UPAdsSdk";

    public enum UPAdsGlobalZone { UPAdsGlobalZoneForeign }

    public static UPAdsGlobalZone zone;
    public static String customerId;
    public static boolean isChild;
    public static int birthYear;
    public static int birthMonth;
    public static boolean resumed;

    public static void init(Context context, UPAdsGlobalZone globalZone) {
        zone = globalZone;
    }

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static void onApplicationResume() {
        resumed = true;
    }

    public static void onApplicationPause() {
        resumed = false;
    }

    public static void setIsChild(boolean child) {
        isChild = child;
    }

    public static void setBirthday(int year, int month) {
        birthYear = year;
        birthMonth = month;
    }

    public static boolean isLogOpened() {
        return false;
    }
}
