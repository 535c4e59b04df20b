/*
 * Wraps the IronSource rewarded-video SDK in a lazily created singleton and reports results to the
 * game script through ChannelUtils extension responses. init registers a listener, starts the SDK
 * for rewarded video and marks a load as pending. showVideo then plays an available ad, waits for
 * availability while a load is pending, or reports failure. Four flags, shared by showVideo and
 * the listener callbacks, track loading, failure, a pending show request and whether the reward
 * was earned.
 */
package com.m2.m2frame;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.m2.sdk.ChannelUtils;

public class IronSourceUtil {
    private static final String TAG = "IronSourceUtil";
    public static final int WATCH_STATUS_END = 0;
    public static final int WATCH_STATUS_NOTEND = 1;
    public static final int WATCH_STATUS_LOADFAIL = 2;
    private static IronSourceUtil mIronSourceUtil;
    private boolean isWatchVideoEnd = false;
    private boolean isVideoloading = false;
    private boolean isVideoLoadFail = false;
    private boolean isWaitShowVideo = false;
    private String mPlacementId = "";
    /**
     * Creates the single instance lazily without locking, and every caller shares its flags.
     */
    public static IronSourceUtil getInstance() {
        if (mIronSourceUtil == null){
            mIronSourceUtil = new IronSourceUtil();
        }
        return mIronSourceUtil;
    }
    public void init() {
        IronSource.shouldTrackNetworkState(AppActivity.getActivity(), true);
        String appId = PlatformInfo.getInfoWithKey("IRONS_APP_ID", "");
        mPlacementId = PlatformInfo.getInfoWithKey("IRONS_PLACEMENT_ID", "");
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
            }
            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(TAG, "Rewarded video ad closed!");
                // The reward status is decided when the ad closes: it is END only if
                // onRewardedVideoAdRewarded fired first. The flags are then reset for the next ad.
                onShowVideoResult(isWatchVideoEnd ?
                        IronSourceUtil.WATCH_STATUS_END :
                        IronSourceUtil.WATCH_STATUS_NOTEND);
                loadRewardedVideoAd();
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // A change in availability settles a pending show request. showVideo is retried
                // either way, so it plays the ad if one is available, or reports loadfail because
                // loading has now stopped.
                if (available){
                    Log.d(TAG, "加载成功");
                    isVideoLoadFail = false;
                    isVideoloading = false;
                    if(isWaitShowVideo){
                        isWaitShowVideo = false;
                        showVideo();
                    }
                }else{
                    isVideoloading = false;
                    if(isWaitShowVideo){
                        isWaitShowVideo = false;
                        showVideo();
                    }
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d(TAG, "Rewarded video completed!");
                isWatchVideoEnd = true;
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.d(TAG, "ads error");
                isVideoloading = false;
                // A waiting request is retried before isVideoLoadFail is set, so the retry goes
                // through the availability check instead of the failure branch.
                if(isWaitShowVideo){
                    isWaitShowVideo = false;
                    showVideo();
                }else{
                    onShowVideoResult(IronSourceUtil.WATCH_STATUS_LOADFAIL);
                }
                isVideoLoadFail = true;
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

            }
        });
        IronSource.init(AppActivity.getActivity(), appId, IronSource.AD_UNIT.REWARDED_VIDEO);
        loadRewardedVideoAd();
    }



    /**
     * Resets the per-ad state and marks a load as pending. A showVideo call made before
     * availability is known then waits instead of failing.
     */
    private void loadRewardedVideoAd() {
        Log.d(TAG,"auto load");
        isVideoloading = true;
        isWatchVideoEnd = false;
        isVideoLoadFail = false;
    }



    public void showVideo() {
        // After a failure, one showVideo call only reports loadfail and resets the flags; the next
        // call goes on to the availability check.
        if(isVideoLoadFail) {
            Log.d(TAG,"重新加载");
            loadRewardedVideoAd();
            onShowVideoResult(IronSourceUtil.WATCH_STATUS_LOADFAIL);
            return;
        }
        if(IronSource.isRewardedVideoAvailable()){
            IronSource.showRewardedVideo(mPlacementId);
            // Hides the script spinner that an earlier waiting call may have raised.
            showScriptLoading(false);
        }else{
            if (isVideoloading){
                isWaitShowVideo = true;
                // The pending request is finished later by the availability callback or the
                // show-failure callback.
                showScriptLoading(true);
                return;
            }else{
                onShowVideoResult(IronSourceUtil.WATCH_STATUS_LOADFAIL);
                return;
            }
        }
    }

    /**
     * END becomes "true", NOTEND becomes "false", and any other code becomes "loadfail".
     */
    public void onShowVideoResult(int code){
        ChannelUtils.onExtenInterRespone("showVideo", (code==IronSourceUtil.WATCH_STATUS_END)?"true":( (code == IronSourceUtil.WATCH_STATUS_NOTEND)?"false":"loadfail"));
    }
    public void showScriptLoading(boolean isShow){
        Log.i(TAG, "showScriptLoading isShow = " + isShow);
        ChannelUtils.onExtenInterRespone("showLoading", isShow?"true":"false");
    }
    /**
     * The SDK needs the activity's resume and pause events, which GoogleChannelBase passes on from
     * activityResume and activityPause.
     */
    public void onResume() {
        IronSource.onResume(AppActivity.getActivity());
    }
    public void onPause() {
        IronSource.onPause(AppActivity.getActivity());
    }
}
