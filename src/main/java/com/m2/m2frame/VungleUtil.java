/*
 * Drives Vungle rewarded video for the script layer on one placement read from PlatformInfo. init
 * starts the SDK and builds the play and load callbacks and the ad config; loading begins only
 * once the SDK reports successful initialization. The load callback, play callback and showVideo
 * share four flags for reward earned, load running, load failed and a show request waiting on a
 * load, and every callback ignores events for other placement ids. Results reach the script as
 * showVideo messages carrying true, false or loadfail, and as showLoading messages while a request
 * waits.
 */
package com.m2.m2frame;

import android.util.Log;

import com.m2.sdk.ChannelUtils;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleUtil {

    private static VungleUtil mVungleUtil;

    private boolean isWatchVideoEnd = false;
    private boolean isVideoloading = false;
    private boolean isVideoLoadFail = false;
    private boolean isWaitShowVideo = false;

    /**
     * Set by init from VUNGLE_PLACEMENT_ID; every load, play and callback filter uses it.
     */
    private String mPlacementId = "";

    private PlayAdCallback playAdCallback;
    private LoadAdCallback loadAdCallback;
    private AdConfig adConfig;

    /**
     * Status codes for onShowVideoResult: 0 reports true, 1 false, and 2 or any other value
     * loadfail.
     */
    public static final int WATCH_STATUS_END = 0;
    public static final int WATCH_STATUS_NOTEND = 1;
    public static final int WATCH_STATUS_LOADFAIL = 2;

    private static final String TAG = "VungleUtil";

    public static VungleUtil getInstance()
    {
        if(mVungleUtil == null)
        {
            mVungleUtil = new VungleUtil();
        }
        return mVungleUtil;
    }

    public void init()
    {

        String appID = PlatformInfo.getInfoWithKey("VUNGLE_APP_ID", "");
        mPlacementId = PlatformInfo.getInfoWithKey("VUNGLE_PLACEMENT_ID", "");

        Vungle.init(appID,
                AppActivity.getActivity().getApplicationContext(),
                new InitCallback() {
                    @Override
                    public void onSuccess() {
                        // Initialization has succeeded, start loading the ad
                        Log.d(TAG,"init success");
                        // The first load starts here, since loadRewardedVideoAd requests nothing
                        // while the SDK is uninitialized.
                        loadRewardedVideoAd();
                    }

                    @Override
                    public void onError(VungleException exception) {
                        // No retry follows a failed init, so later loads skip the SDK request and
                        // showVideo falls through to reporting loadfail when no ad can play.
                        Log.e(TAG,"init error: " + exception.getLocalizedMessage());
                    }

                    @Override
                    public void onAutoCacheAdAvailable(String placementId) {
                    }
                });

        playAdCallback = new PlayAdCallback() {
            @Override
            public void onAdStart(String id) {
            }

            @Override
            public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                // Video playback has finished for the placement: id
                if(id.equals(mPlacementId))
                {
                    // completed tells whether the video was watched to the end and decides between
                    // true and false; the reload below then resets it.
                    isWatchVideoEnd = completed;

                    onShowVideoResult(isWatchVideoEnd?WATCH_STATUS_END:WATCH_STATUS_NOTEND);

                    loadRewardedVideoAd();
                }
            }

            @Override
            public void onError(String id, VungleException exception) {
                Log.e(TAG,"play error: " + exception.getLocalizedMessage());
                if(id.equals(mPlacementId))
                {
                    // A play error is reported as loadfail rather than as an unwatched video, and
                    // a fresh load starts.
                    onShowVideoResult(WATCH_STATUS_LOADFAIL);
                    loadRewardedVideoAd();
                }
            }
        };

        loadAdCallback = new LoadAdCallback() {

            @Override
            public void onAdLoad(String id) {
                // An ad for the Placement: id has been loaded
                if(id.equals(mPlacementId))
                {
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
            public void onError(String id, VungleException exception) {
                // An ad for the Placement: id could not be loaded
                Log.e(TAG,exception.getLocalizedMessage());
                if(id.equals(mPlacementId))
                {
                    isVideoloading = false;
                    // The waiting request is replayed before isVideoLoadFail is set, so it is
                    // answered with loadfail through the not-ready branch instead of restarting
                    // the load.
                    if(isWaitShowVideo)
                    {
                        isWaitShowVideo = false;
                        showVideo();
                    }

                    isVideoLoadFail = true;
                }
            }
        };

        adConfig = new AdConfig();
        adConfig.setMuted(false);
        adConfig.setAdOrientation(2);
    }

    /**
     * Requests an ad only when the SDK is initialized, but resets the reward and failure flags
     * either way, so a recorded failure is forgotten on every load attempt.
     */
    private void loadRewardedVideoAd()
    {
        Log.d(TAG,"start load");
        if(Vungle.isInitialized())
        {
            isVideoloading = true;
            Vungle.loadAd(mPlacementId, loadAdCallback);
        }
        isWatchVideoEnd = false;
        isVideoLoadFail = false;
    }

    public void showVideo()
    {
        // A recorded load failure is answered with loadfail while a new load starts, so the next
        // call can wait on that load instead.
        if(isVideoLoadFail)
        {
            Log.d(TAG,"重新加载");
            loadRewardedVideoAd();
            onShowVideoResult(WATCH_STATUS_LOADFAIL);
        }
        else if(Vungle.canPlayAd(mPlacementId))
        {
            //视频加载成功
            Vungle.playAd(mPlacementId, adConfig, playAdCallback);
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
}
