// Stand-in for the UP SDK's rewarded video: a load succeeds once UPAdsSdk.init has run; a show with
// a placement id plays the video to the end (reward, then close).
package com.up.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

public class UPRewardVideoAd {
    private static UPRewardVideoAd instance;
    public UPRewardVideoAdListener listener;
    public UPRewardVideoLoadCallback loadCallback;
    public String shownPlacementId;
    private boolean ready;

    public static UPRewardVideoAd getInstance(Activity activity) {
        if (instance == null) instance = new UPRewardVideoAd();
        return instance;
    }

    public void load(UPRewardVideoLoadCallback callback) {
        loadCallback = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = UPAdsSdk.zone != null;
            if (ready) callback.onLoadSuccessed();
            else callback.onLoadFailed();
        });
    }

    public void setUpVideoAdListener(UPRewardVideoAdListener videoAdListener) {
        listener = videoAdListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String placementId) {
        ready = false;
        shownPlacementId = placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoAdDisplayed();
            listener.onVideoAdReward();
            listener.onVideoAdClosed();
        });
    }

    public void destroy() {
        ready = false;
    }

    public static void showVideoDebugActivity(Activity activity) {
    }
}
