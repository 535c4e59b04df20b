/*
 * Drives Unity Ads rewarded video for the script layer on the fixed placement rewardedVideo. init
 * starts the SDK with the UNITY_APP_ID game id and a listener; the SDK then reports readiness,
 * errors and finished videos to that listener, which updates the flags that showVideo reads.
 * Results go back to the script as a showVideo message carrying true, false or loadfail, plus
 * showLoading messages while a request waits for a load.
 */
package com.m2.m2frame;

import android.util.Log;

import com.m2.sdk.ChannelUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityAdUtil {

    private static UnityAdUtil mUnityAdUtil;

    private boolean isWatchVideoEnd = false;
    private boolean isVideoloading = false;
    boolean isVideoLoadFail = false;
    private boolean isWaitShowVideo = false;

    private String mPlacementId = "rewardedVideo";

    /**
     * Passed to UnityAds.initialize as its test-mode switch.
     */
    private Boolean testMode = false;
    private Boolean enablePerPlacementLoad = true;

    /**
     * Status codes for onShowVideoResult: 0 maps to true, 1 to false, and 2 or any other value to
     * loadfail.
     */
    public static final int WATCH_STATUS_END = 0;
    public static final int WATCH_STATUS_NOTEND = 1;
    public static final int WATCH_STATUS_LOADFAIL = 2;

    private static final String TAG = "UnityAdUtil";

    public static UnityAdUtil getInstance()
    {
        if(mUnityAdUtil == null)
        {
            mUnityAdUtil = new UnityAdUtil();
        }
        return mUnityAdUtil;
    }

    public void init()
    {
        String gameId = PlatformInfo.getInfoWithKey("UNITY_APP_ID", "");

        IUnityAdsListener listener = new UnityAdsListener();

        UnityAds.initialize(AppActivity.getActivity(), gameId, listener, testMode);

        loadRewardedVideoAd();
    }

    /**
     * Makes no SDK call, as the SDK caches the next video by itself; it marks a load as running and
     * resets the reward and load-failure flags.
     */
    private void loadRewardedVideoAd()
    {
        Log.d(TAG,"start load");
        isVideoloading = true;
        isWatchVideoEnd = false;
        isVideoLoadFail = false;
    }

    /**
     * After a load error, the first call resets the flags and reports loadfail; since that reset
     * marks a load as running, a later call made while not ready waits for onUnityAdsReady instead
     * of failing again.
     */
    public void showVideo()
    {
        if(isVideoLoadFail)
        {
            Log.d(TAG,"重新加载");
            loadRewardedVideoAd();
            onShowVideoResult(WATCH_STATUS_LOADFAIL);
        }
        else if(UnityAds.isReady(mPlacementId))
        {
            //视频加载成功
            UnityAds.show(AppActivity.getActivity(), mPlacementId);
            showScriptLoading(false);
        }
        else if(isVideoloading)
        {
            isWaitShowVideo = true;
            showScriptLoading(true);
        }
        else
        {
            onShowVideoResult(WATCH_STATUS_LOADFAIL);
        }
    }

    public void onShowVideoResult(int status)
    {
        String status_str = "loadfail";
        if(status == WATCH_STATUS_END) status_str = "true";
        else if(status == WATCH_STATUS_NOTEND) status_str = "false";

        ChannelUtils.onExtenInterRespone("showVideo",status_str);
    }

    public void showScriptLoading(boolean isShow)
    {
        Log.i(TAG,"showScriptLoading isShow = " + isShow);
        ChannelUtils.onExtenInterRespone("showLoading",isShow?"true":"false");
    }

    private class UnityAdsListener implements IUnityAdsListener{
        public UnityAdsListener()
        {

        }

        @Override
        public void onUnityAdsReady(final String placementId) {
            // Ready events for other placements are ignored.
            if (placementId.equals(mPlacementId)) {
                Log.d(TAG,"加载成功");
                isVideoLoadFail = false;
                isVideoloading = false;
                if(isWaitShowVideo)
                {
                    isWaitShowVideo = false;
                    showVideo();
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.d(TAG,"onUnityAdsStart");
        }

        @Override
        public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState result) {
            if (result == UnityAds.FinishState.COMPLETED) {
                Log.d(TAG,"onUnityAdsFinish COMPLETED");
                isWatchVideoEnd = true;
            } else if (result == UnityAds.FinishState.SKIPPED) {
                isWatchVideoEnd = false;
                Log.d(TAG,"onUnityAdsFinish SKIPPED");
            } else if (result == UnityAds.FinishState.ERROR) {
                Log.e(TAG,"UnityAds.FinishState.ERROR");
                isWatchVideoEnd = false;
            }
            // A completed view reports true and a skipped or failed one false; any other finish
            // state keeps the false left by the last load reset, and the reload then clears the
            // flags for the next video.
            onShowVideoResult(isWatchVideoEnd?WATCH_STATUS_END:WATCH_STATUS_NOTEND);

            loadRewardedVideoAd();
        }

        @Override
        public void onUnityAdsError(final UnityAds.UnityAdsError error, final String message) {
            Log.d(TAG,"ads error");
            isVideoloading = false;

            // The waiting request is replayed before isVideoLoadFail is set, so it is answered
            // through the not-ready branch with loadfail instead of restarting the load; later
            // calls then take the load-failure branch.
            if(isWaitShowVideo)
            {
                isWaitShowVideo = false;
                showVideo();
            }

            isVideoLoadFail = true;
        }
    }
}
