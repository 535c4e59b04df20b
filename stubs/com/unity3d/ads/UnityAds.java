// Stand-in for Unity Ads: no ad server. The game has the two placements that the service makes for
// each game; they are ready once initialize has a game id that is not empty. A show plays the video
// to the end (COMPLETED), and the placement is ready again once its next video is cached.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED }

    private static final String[] PLACEMENTS = { "video", "rewardedVideo" };

    public static IUnityAdsListener listener;
    public static String gameId;
    public static boolean testMode;
    private static boolean ready;

    public static void initialize(Activity activity, String id, IUnityAdsListener unityAdsListener, Boolean test) {
        gameId = id;
        listener = unityAdsListener;
        testMode = test;
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (id.isEmpty()) {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
            } else {
                ready = true;
                for (String placementId : PLACEMENTS) listener.onUnityAdsReady(placementId);
            }
        });
    }

    /**
     * Ignores placementId: one flag serves both placements, while Unity Ads tracks each placement
     * apart, so a show here makes both not ready.
     */
    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity, final String placementId) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            listener.onUnityAdsReady(placementId);
        });
    }
}
