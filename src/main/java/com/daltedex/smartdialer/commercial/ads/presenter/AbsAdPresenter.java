package com.daltedex.smartdialer.commercial.ads.presenter;

import com.mobutils.android.mediation.api.IMaterial;

/**
 * Holds one ad unit (mTu) and the material last fetched for it.
 */
public abstract class AbsAdPresenter {
    protected int mTu;
    /** True when material was fetched ahead of showing. */
    protected boolean mPrefetchAd;
    protected IMaterial mMaterial;

    public abstract void onDestroy();

    /** Releases the held material of the given ad unit. */
    protected void destroyAd(int tu) {
        if (tu == mTu && mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
    }
}
