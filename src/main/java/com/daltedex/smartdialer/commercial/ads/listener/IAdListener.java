/*
 * Callbacks for ad requests: a fetched material, a failed fetch, a click, or ads being switched
 * off.
 */
package com.daltedex.smartdialer.commercial.ads.listener;

import com.mobutils.android.mediation.api.IMaterial;

public interface IAdListener {
    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();

    void onAdClick();

    /** Ads are switched off. */
    void onAdDisable();
}
