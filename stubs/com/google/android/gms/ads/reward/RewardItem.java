// Stand-in for AdMob's reward.
package com.google.android.gms.ads.reward;

/**
 * AdMob's also gives the reward type and amount.
 */
public interface RewardItem {
}
