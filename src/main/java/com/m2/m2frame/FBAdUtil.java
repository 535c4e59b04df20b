/*
 * Wraps an Audience Network rewarded-video ad with the same script contract: "showVideo" results
 * and a "showLoading" flag sent through ChannelUtils.onExtenInterRespone. init reads the placement
 * ID, initializes the SDK, builds one listener reused by every ad object, and starts a load. Each
 * load destroys the previous ad and creates a new one, and the listener ignores callbacks from any
 * object other than the current one. A failed load blocks further loads until a 15-second timer
 * re-enables them and retries, up to a limit of consecutive failures, and a show requested
 * mid-load is replayed by the load callbacks.
 */
package com.m2.m2frame;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.m2.sdk.ChannelUtils;

public class FBAdUtil {

    private static final String TAG = "FBAdUtil";
    private static FBAdUtil mFBAdUtil;

    /**
     * Looked up by key with a "" default.
     */
    private String placementId;
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener rewardedVideoAdListener;

    public static final int WATCH_STATUS_END = 0;
    public static final int WATCH_STATUS_NOTEND = 1;
    public static final int WATCH_STATUS_LOADFAIL = 2;

    private boolean isWatchVideoEnd = false;
    private boolean isVideoloading = false;
    private boolean isVideoLoadFail = false;
    private boolean isWaitShowVideo = false;

    /**
     * canReload stays false between a failure and its retry timer; retryCount counts consecutive
     * failed loads and is reset only by onAdLoaded.
     */
    private boolean canReload = true;
    private int retryCount = 0;

    public static FBAdUtil getInstance() {
        if ( mFBAdUtil == null ) {
            mFBAdUtil = new FBAdUtil();
        }
        return mFBAdUtil;
    }

    public void init() {
        placementId = PlatformInfo.getInfoWithKey("FBAD_PLACEMENT_ID", "");
        Log.d(TAG, "placementId: " + placementId);
        AudienceNetworkAds.initialize(AppActivity.getActivity().getApplicationContext());
        rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Callbacks from an ad object already replaced by a later load fail this check and
                // are ignored.
                if (ad == rewardedVideoAd) {
                    Log.e(TAG, "Rewarded video ad failed to load: " + adError.getErrorMessage());
                    // Retry loading after 15 seconds, on the main thread like the SDK's callbacks.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable(){
                        public void run(){
                            canReload = true;
                            retryCount++;
                            loadRewardedVideoAd();
                        }
                    }, 15000);

                    isVideoloading = false;
                    // Until the timer fires, loads requested by showVideo or by a close only log.
                    // The replayed showVideo reports "loadfail" on either of its branches.
                    canReload = false;
                    if(isWaitShowVideo){
                        isWaitShowVideo = false;
                        showVideo();
                    }
                    isVideoLoadFail = true;
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == rewardedVideoAd) {
                    Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");

                    // A successful load resets the retry budget so that later failures get the
                    // full 8 attempts again.
                    retryCount = 0;
                    isVideoLoadFail = false;
                    isVideoloading = false;

                    if (isWaitShowVideo){
                        isWaitShowVideo = false;
                        showVideo();
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d(TAG, "Rewarded video completed!");
                isWatchVideoEnd = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d(TAG, "Rewarded video ad closed!");
                // The result is "true" only if onRewardedVideoCompleted ran before the close;
                // otherwise it is "false". The follow-up load still obeys the retry gate.
                onShowVideoResult(!isWatchVideoEnd ? WATCH_STATUS_NOTEND : WATCH_STATUS_END);
                // 继续load视频
                loadRewardedVideoAd();
            }
        };
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd(){
        Log.d(TAG, "start load");
        // Both the timer gate and the retry limit must allow a load; otherwise the call only logs
        // and leaves the current ad in place.
        if (canReload && retryCount < 8) {
            // Create the rewarded video unit with the placement ID generated in the Facebook for
            // Developers tool.
            if (rewardedVideoAd != null) rewardedVideoAd.destroy();
            rewardedVideoAd = new RewardedVideoAd(AppActivity.getActivity(), placementId);

            rewardedVideoAd.setAdListener(rewardedVideoAdListener);

            isVideoloading = true;
            rewardedVideoAd.loadAd();
            isWatchVideoEnd = false;
            isVideoLoadFail = false;
        } else {
            Log.d(TAG, "load too frequently, wait 15s");
        }
    }

    public void showVideo(){
        // Requires an ad created by init and not cleared by onDestroy. An invalidated ad is
        // treated like a failed load: a reload is attempted and "loadfail" is reported.
        if (isVideoLoadFail || rewardedVideoAd.isAdInvalidated()){
            Log.d(TAG, "重新加载");
            loadRewardedVideoAd();
            onShowVideoResult(WATCH_STATUS_LOADFAIL);
        } else {
            // The ad is shown only if it is loaded and still valid; a request made while a load is
            // running waits for a load callback instead.
            if (rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
                rewardedVideoAd.show();
                showScriptLoading(false);
            } else if (isVideoloading) {
                isWaitShowVideo = true;
                showScriptLoading(true);
            } else {
                onShowVideoResult(WATCH_STATUS_LOADFAIL);
            }
        }
    }

    public void onShowVideoResult(int status){
        String result = "loadfail";
        if(status == WATCH_STATUS_END){
            result = "true";
        }else if(status == WATCH_STATUS_NOTEND){
            result = "false";
        }
        ChannelUtils.onExtenInterRespone("showVideo", result);
    }

    public void showScriptLoading(boolean isShow) {
        String isShowStr = "false";
        if (isShow) {
            isShowStr = "true";
        }
        Log.i(TAG, "showScriptLoading isShow = " + isShow);
        ChannelUtils.onExtenInterRespone("showLoading", isShowStr);
    }

    /**
     * A retry timer that was already posted still runs after this and creates a new ad.
     */
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }
}
