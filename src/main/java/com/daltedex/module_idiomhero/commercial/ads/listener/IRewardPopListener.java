package com.daltedex.module_idiomhero.commercial.ads.listener;

import com.mobutils.android.mediation.api.IMaterial;

/** Callbacks of a reward video started by RewardAdPresenter. */
public interface IRewardPopListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    void onAdShow();

    /** Ads are switched off: no video is shown. */
    void onAdDisable();

    void onAdClose();

    void onReward();

    void onAdClick();

    void onVideoComplete();
}
