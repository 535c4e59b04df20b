// Stand-in for the IronSource mediation SDK: no ad server. A video is available once init has an
// app key that is not empty; a show plays it to the end (rewarded, then closed), and the next video
// is available once it is loaded.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    public static RewardedVideoListener listener;
    public static String appKey;
    public static boolean available;
    public static boolean resumed;

    public static void shouldTrackNetworkState(Activity activity, boolean track) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        appKey = key;
        new Handler(Looper.getMainLooper()).post(() -> {
            available = !key.isEmpty();
            listener.onRewardedVideoAvailabilityChanged(available);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    /**
     * Calls only rewarded and closed; IronSource also calls opened, started and ended, and
     * rewarded may come after closed.
     */
    public static void showRewardedVideo(final String placementName) {
        available = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRewardedVideoAdRewarded(new Placement(placementName));
            listener.onRewardedVideoAdClosed();
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            available = true;
            listener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static void onResume(Activity activity) {
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }
}
