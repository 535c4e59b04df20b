// Stand-in for the Facebook SDK's start; calls no server.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
