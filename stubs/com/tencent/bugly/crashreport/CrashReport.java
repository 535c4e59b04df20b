// Stand-in for Bugly's crash reporting: keeps its app id and user id; sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static String appId;
    public static String userId;

    public static void initCrashReport(Context context, String id, boolean isDebug) {
        appId = id;
        Log.d("CrashReport", "initCrashReport " + id);
    }

    public static void setUserId(String id) {
        userId = id;
        Log.d("CrashReport", "setUserId " + id);
    }
}
