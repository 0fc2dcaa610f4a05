/*
 * Gets a reward-video ad for one ad unit and reports each step to an IRewardPopListener.
 * startRewardAD checks the ad gate and the SDK's permission to request, then asks the SDK for
 * material. On success, show fetches it, records an impression and calls onAdShow,
 * onVideoComplete, onReward and onAdClose one after another in the same call. onDestroy drops the
 * listener and releases the unit.
 */
package com.daltedex.module_idiomhero.commercial.ads.presenter;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.Utils;
import com.daltedex.module_idiomhero.commercial.ads.listener.IRewardPopListener;
import com.daltedex.smartdialer.commercial.ads.presenter.AbsAdPresenter;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.mobutils.android.mediation.api.IMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

import java.util.HashMap;

/**
 * Plays a reward video for one ad unit through the ad SDK. The SDK's material has no video
 * length, so once shown the video completes, rewards and closes at once.
 */
public class RewardAdPresenter extends AbsAdPresenter {
    private IRewardPopListener mListener;

    /**
     * The context is not kept; mTu and mMaterial belong to AbsAdPresenter.
     */
    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mTu = tu;
        mListener = listener;
    }

    public void startRewardAD() {
        // Without a listener nothing is requested.
        if (mListener == null) return;
        if (!AdGateUtil.isAdOpen()) {
            mListener.onAdDisable();
            return;
        }
        if (!bbase.carrack().allowRequestMaterial()) {
            mListener.onFetchAdFailed();
            return;
        }
        bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                show();
            }

            @Override
            public void onFailed() {
                // Checked again because onDestroy may clear the listener before the SDK answers.
                if (mListener != null) mListener.onFetchAdFailed();
            }
        }, new HashMap<String, Object>());
    }

    private void show() {
        IMaterial material = bbase.carrack().fetchEmbeddedMaterial(mTu);
        if (mListener == null) return;
        if (material == null) {
            mListener.onFetchAdFailed();
            return;
        }
        mMaterial = material;
        mListener.onFetchAdSuccess(material);
        // The current time makes each impression token different.
        String token = Utils.getStringMD5(bbase.getToken() + "showReward" + System.currentTimeMillis());
        bbase.usage().recordADShown(material.getMediationSpace(), token, null);
        mListener.onAdShow();
        // Each callback is guarded because the one before may destroy the presenter.
        if (mListener != null) mListener.onVideoComplete();
        if (mListener != null) mListener.onReward();
        if (mListener != null) mListener.onAdClose();
    }

    @Override
    public void onDestroy() {
        mListener = null;
        destroyAd(mTu);
    }
}
