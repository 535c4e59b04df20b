// Stand-in for the UP SDK's rewarded video callbacks.
package com.up.ads.wrapper.video;

public interface UPRewardVideoAdListener {
    void onVideoAdClicked();

    void onVideoAdClosed();

    void onVideoAdDisplayed();

    void onVideoAdDontReward(String errorMsg);

    void onVideoAdReward();
}
