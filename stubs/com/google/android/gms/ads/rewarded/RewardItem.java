/*
 * Stand-in for a Mobile Ads reward (see PlaceholderAdScreen.REWARD).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
