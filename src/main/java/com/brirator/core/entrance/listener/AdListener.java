/*
 * Ad callbacks the game implements: ad opened, open failed with a code and message, closed with a
 * rewarded flag, clicked, and offerwall credits with running totals.
 */
package com.brirator.core.entrance.listener;

import com.brirator.core.common.constant.AdType;

/**
 * The game's callbacks for ads.
 */
public interface AdListener {
    void onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag, String placement);

    void onAdOpened(AdType adType, String placement);

    void onAdOpenFailed(AdType adType, String placement, int code, String msg);

    void onAdClosed(AdType adType, String placement, boolean rewarded);

    void onAdClicked(AdType adType, String placement);
}
