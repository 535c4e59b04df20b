// Stand-in for the Vungle SDK: no ad server. Init succeeds with an app id that is not empty, a load
// with a placement id that is not empty; a play runs the video to the end (completed).
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public static String appId;
    public static LoadAdCallback loadAdCallback;
    public static PlayAdCallback playAdCallback;
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<String>();

    public static void init(String id, Context context, final InitCallback callback) {
        appId = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = !id.isEmpty();
            if (initialized) callback.onSuccess();
            else callback.onError(new VungleException("empty app id"));
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        loadAdCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId.isEmpty()) {
                callback.onError(placementId, new VungleException("empty placement id"));
            } else {
                loaded.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * Never checks canPlayAd or init and ignores config; the Vungle SDK instead calls onError when
     * no ad is ready.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        playAdCallback = callback;
        loaded.remove(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdStart(placementId);
            callback.onAdEnd(placementId, true, false);
        });
    }
}
