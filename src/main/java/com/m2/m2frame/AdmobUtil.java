/*
 * Wraps an AdMob rewarded-video ad for the script layer, reporting through
 * ChannelUtils.onExtenInterRespone: "showVideo" with "true" when the reward was earned, "false"
 * when closed early, or "loadfail", plus a "showLoading" flag. initAdmob reads the unit ID,
 * initializes MobileAds, registers this object as listener and starts the first load; every close
 * starts the next load. Four flags shared by showVideo and the listener callbacks track loading,
 * failure, reward and a pending show request, so a show requested mid-load is replayed when that
 * load finishes or fails. initAdmob must run before showVideo, which uses the ad object created
 * there.
 */
package com.m2.m2frame;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.m2.sdk.ChannelUtils;

public class AdmobUtil implements RewardedVideoAdListener {
    private static AdmobUtil mAdmobUtil;
    String sAdmobid = "";
    private RewardedVideoAd mRewardedVideoAd = null;

    /**
     * onShowVideoResult maps any value other than END or NOTEND to "loadfail".
     */
    public static final int WATCH_STATUS_END = 0;
    public static final int WATCH_STATUS_NOTEND = 1;
    public static final int WATCH_STATUS_LOADFAIL = 2;


    /**
     * isWatchVideoEnd is set by onRewarded and cleared on each load; isWaitShowVideo marks a show
     * request made while a load was running.
     */
    boolean isWatchVideoEnd = false;
    boolean isVideoloading = false;
    boolean isVideoLoadFail = false;
    boolean isWaitShowVideo = false;

    public static AdmobUtil getInstance() {
        if ( mAdmobUtil == null ) {
            mAdmobUtil = new AdmobUtil();
        }
        return mAdmobUtil;
    }

    public void initAdmob() {
        sAdmobid = PlatformInfo.getInfoWithKey("ADMOB_UNIT_ID", "");

        MobileAds.initialize(AppActivity.getActivity().getApplicationContext(),
                             new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppActivity.getActivity().getApplicationContext());
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        isVideoLoadFail = false;
        loadRewardedVideoAd();
    }

    /**
     * Reward and failure flags are reset with each new request, so the next close is judged on the
     * new ad alone.
     */
    private void loadRewardedVideoAd() {
        System.out.println("--loadRewardedVideoAd");
        isVideoloading = true;
        mRewardedVideoAd.loadAd(sAdmobid,
                                new AdRequest.Builder().build());
        isWatchVideoEnd = false;
        isVideoLoadFail = false;
    }

    public void showVideo(){
        Log.d("AdmobUtil", "showVideo ");
        // After a failed load this starts a reload but reports "loadfail" at once, so the script
        // has to ask again later.
        if (isVideoLoadFail){
            Log.d("AdmobUtil", "重新加载(先缓存等待下一次轮训到可以显示广告");
            loadRewardedVideoAd();
            onShowVideoResult(WATCH_STATUS_LOADFAIL);
            return;
        }

        if(mRewardedVideoAd.isLoaded()){
            Log.d("AdmobUtil", "showVideo --1111111111");
            mRewardedVideoAd.show();
            showScriptLoading(false);
        }else{
            Log.d("AdmobUtil", "showVideo --222222222");
            // A load is still in progress: the request is remembered and a loading indicator is
            // shown until a load callback calls showVideo again.
            if(isVideoloading){
                isWaitShowVideo = true;
                showScriptLoading(true);
                Log.d("AdmobUtil", "showVideo --333333333333");
            }else{
                onShowVideoResult(WATCH_STATUS_LOADFAIL);
                Log.d("AdmobUtil", "showVideo --44444444444");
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
        ChannelUtils.onExtenInterRespone("showLoading", isShowStr);
    }

    @Override
    public void onRewarded(RewardItem reward) {
        isWatchVideoEnd = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * The reported result depends on whether onRewarded came before the close; for example,
     * closing before the reward reports "false". A reload then starts so that the next showVideo
     * has an ad.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        if (!isWatchVideoEnd){
            onShowVideoResult(WATCH_STATUS_NOTEND);
        }else{
            onShowVideoResult(WATCH_STATUS_END);
        }
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

        //此处是失败
        Log.d("AdmobUtil", "onRewardedVideoAdFailedToLoad errorCode = " + errorCode);
        // Clearing the loading flag before the replay makes the pending showVideo find the ad
        // neither loaded nor loading, so it reports "loadfail"; the failure flag is then set for
        // the next call.
        isVideoloading = false;
        if(isWaitShowVideo){
            isWaitShowVideo = false;
            showVideo();
        }
        isVideoLoadFail = true;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        System.out.println("--onRewardedVideoAdLoaded");
        // Flags are cleared before the replay so that the pending showVideo takes the loaded
        // branch and shows the ad.
        isVideoLoadFail = false;
        isVideoloading = false;
        if (isWaitShowVideo){
            isWaitShowVideo = false;
            showVideo();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * These forward lifecycle events to the ad and do nothing before initAdmob has created it.
     */
    public void onResume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(AppActivity.getActivity().getApplicationContext());
        }
    }

    public void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(AppActivity.getActivity().getApplicationContext());
        }
    }

    public void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(AppActivity.getActivity().getApplicationContext());
        }
    }

}
