/*
 * Wraps one rewarded video from the UP ads SDK for the script layer, reporting results through
 * ChannelUtils.onExtenInterRespone as showVideo and showLoading string messages. initUPSDK must
 * run first: it initializes the SDK and, through initVideoAd, obtains the ad, starts the first
 * load and installs the playback listener. Three flags shared by the load callback, the listener
 * and showVideo track whether the reward was earned, whether a load is running, and whether a show
 * request is waiting on that load.
 */
package com.m2.m2frame;

import android.util.Log;

import com.m2.sdk.ChannelUtils;
import com.up.ads.UPAdsSdk;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

public class UPSDKUtil {
    private static UPSDKUtil mUPSDKUtil;

    private UPRewardVideoAd mVideoAd;
    /**
     * Set by the reward callback and reported when the video closes; each new load clears it.
     */
    private boolean isWatchVideoEnd = false;
    private boolean isVideoloading = false;
    private boolean isWaitShowVideo = false;

    public static UPSDKUtil getInstance()
    {
        if(mUPSDKUtil == null)
        {
            mUPSDKUtil = new UPSDKUtil();
        }
        return mUPSDKUtil;
    }

    /**
     * Uses the foreign zone; without this call mVideoAd stays null and showVideo reports false.
     */
    public void  initUPSDK(){
        UPAdsSdk.init(AppActivity.getActivity().getApplicationContext(), UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        initVideoAd();
    }

    public void setCustomerID(String customerId)
    {
        UPAdsSdk.setCustomerId(customerId);
    }

    public void onResume()
    {
        UPAdsSdk.onApplicationResume();
    }

    public void onPause()
    {
        UPAdsSdk.onApplicationPause();
    }

    public void onDestroy()
    {
        if(mVideoAd != null) mVideoAd.destroy();
    }

    public void setIsChild(boolean isChild)
    {
        UPAdsSdk.setIsChild(isChild);
    }

    public void setBirthday(int year,int month)
    {
        UPAdsSdk.setBirthday(year,month);
    }

    public boolean isLogOpened()
    {
        return UPAdsSdk.isLogOpened();
    }

    private void loadRewardedVideoAd() {
        isVideoloading = true;
        mVideoAd.load(new UPRewardVideoLoadCallback() {
            @Override
            public void onLoadFailed() {
                Log.i(UPAdsSdk.TAG,"onLoadFailed");
                isVideoloading = false;
                // The replayed showVideo finds no load running, so unless an ad is ready the
                // waiting request is answered with false.
                if(isWaitShowVideo)
                {
                    isWaitShowVideo = false;
                    showVideo();
                }
            }

            @Override
            public void onLoadSuccessed() {
                Log.i(UPAdsSdk.TAG,"onLoadSuccessed");
                isVideoloading = false;
                // Replays, once, a showVideo call that found the ad still loading, as onLoadFailed does.
                if(isWaitShowVideo)
                {
                    isWaitShowVideo = false;
                    showVideo();
                }
            }
        });
        // Cleared after the load is started, so a reward from the previous video never carries
        // into the next one.
        isWatchVideoEnd = false;
    }

    public void initVideoAd(){
        isWatchVideoEnd = false;
        mVideoAd =  UPRewardVideoAd.getInstance(AppActivity.getActivity());
        loadRewardedVideoAd();
        //设置视频监听
        mVideoAd.setUpVideoAdListener(new UPRewardVideoAdListener(){
            @Override
            public void onVideoAdClicked() {
            }

            @Override
            public void onVideoAdClosed() {
                // Reports the reward state first, then reloads; the reload resets the flag only
                // after it has been reported.
                onShowVideoResult(isWatchVideoEnd);
                loadRewardedVideoAd();
            }

            @Override
            public void onVideoAdDisplayed() {
            }

            @Override
            public void onVideoAdDontReward(String errorMsg) {
            }

            @Override
            public void onVideoAdReward() {
                isWatchVideoEnd = true;
            }
        });
    }

    public void showVideo()
    {
        // With no placement id configured the request returns at once, sending neither a result
        // nor a loading message.
        String videoID = PlatformInfo.getInfoWithKey("UPSDK_PLACEMENT_ID", "");
        if("".equals(videoID)) return;

        if(mVideoAd != null && mVideoAd.isReady())
        {
            mVideoAd.show(videoID);
            showScriptLoading(false);
        }
        else if(isVideoloading)
        {
            // The load callbacks clear this and call showVideo again, while the script shows a
            // loading indicator meanwhile.
            isWaitShowVideo = true;
            showScriptLoading(true);
        }
        else
        {
            onShowVideoResult(false);
        }
    }

    public void showVideoDebug()
    {
        if(mVideoAd != null) UPRewardVideoAd.showVideoDebugActivity(AppActivity.getActivity());
    }

    public void onShowVideoResult(boolean watchEnd)
    {
        ChannelUtils.onExtenInterRespone("showVideo",watchEnd?"true":"false");
    }

    public void showScriptLoading(boolean isShow)
    {
        ChannelUtils.onExtenInterRespone("showLoading",isShow?"true":"false");
    }
}
