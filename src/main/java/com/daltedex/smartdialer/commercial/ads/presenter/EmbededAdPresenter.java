/*
 * Loads and renders self-rendered embedded ads for a tu through bbase's carrack manager, and
 * reports each outcome to an optional IAdListener. The tu path either requests material first and
 * renders in the load callback, or renders at once when a prefetch was flagged for the same tu.
 * The material path instead binds a material the caller already holds into views the caller
 * supplies. Both paths record clicks through bbase usage and keep the latest material in
 * mMaterial, which fetchMaterail falls back to. onDestroy releases only the constructor's tu.
 */
package com.daltedex.smartdialer.commercial.ads.presenter;

import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.utils.Utils;
import com.daltedex.smartdialer.commercial.ads.listener.IAdListener;
import com.daltedex.smartdialer.commercial.ads.model.UnifySize;
import com.daltedex.smartdialer.commercial.ads.view.AdContainer;
import com.mobutils.android.mediation.api.ICustomMaterialView;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.api.OnMaterialClickListener;

import java.util.HashMap;

public class EmbededAdPresenter extends AbsAdPresenter {

    //显示私有广告
    private BBaseMaterialViewCompat mMaterailViewCompat;

    // 自渲染广告基础数据单位
    private UnifySize mUnifySize;

    //私有广告
    private ICustomMaterialView mCustomMaterialView;

    /**
     * This tu is the default for the three-argument showEmbededAd, and it is the only one
     * onDestroy releases.
     */
    public EmbededAdPresenter(int tu) {
        mTu = tu;
    }

    /**
     * 统一各渠道自渲染广告的基础数据单位
     *
     * @param unifySize
     */
    public void setupUnifiedData(int tu, UnifySize unifySize) {
        // A height of zero means only the width is passed to the template size. For example, 320x0
        // calls setTemplateSize(tu, 320), while 320x250 passes both values. The tu argument is
        // used here, not mTu.
        if (unifySize.height == 0) {
            bbase.carrack().setTemplateSize(tu, unifySize.width);
        } else {
            bbase.carrack().setTemplateSize(tu, unifySize.width, unifySize.height);
        }
    }

    public void showEmbededAd(AdContainer adContainer, ICustomMaterialView adCustomMaterialView, IAdListener adListener) {
        showEmbededAd(mTu, adContainer, adCustomMaterialView, adListener);
    }

    public void showEmbededAd(int tu, AdContainer adContainer, ICustomMaterialView adCustomMaterialView, IAdListener adListener) {
        // A new request is made unless a prefetch was flagged and the tu matches this presenter's
        // own. A different tu always triggers a request, even when mPrefetchAd is set.
        if (!mPrefetchAd || mTu != tu) {
            // When carrack refuses requests, the listener gets a failure and no request is sent.
            if (bbase.carrack().allowRequestMaterial()) {
                // An empty rule map is sent with the request.
                HashMap<String, Object> ruleMap = new HashMap<>();
                bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        // Rendering waits for the load callback, so the container stays empty
                        // until the material has loaded.
                        showEmbeded(tu, adContainer, adCustomMaterialView, adListener);
                    }

                    @Override
                    public void onFailed() {
                        if (adListener != null) {
                            adListener.onFetchAdFailed();
                        }
                    }
                }, ruleMap);
            } else if (adListener != null) {
                adListener.onFetchAdFailed();
            }

        } else {
            showEmbeded(tu, adContainer, adCustomMaterialView, adListener);
        }
    }

    /**
     * mMaterial is overwritten before the null check. Passing null therefore clears the stored
     * material, and fetchMaterail will then fall back to null.
     */
    public void showEmbeded(IEmbeddedMaterial embeddedMaterial, BBaseMaterialViewCompat materialViewCompat, ICustomMaterialView customMaterialView, IAdListener adListener) {
        mMaterial = embeddedMaterial;

        final IEmbeddedMaterial material = (IEmbeddedMaterial) mMaterial;
        // The token is an MD5 of the bbase token, a fixed label and the current milliseconds. It
        // is passed only to recordADShown, so each show gets its own id; click records get a null
        // token.
        String token = Utils.getStringMD5(bbase.getToken() + "showEmbeddedUseCustom" + System.currentTimeMillis());
        if (material == null) {
            if (adListener != null) {
                adListener.onFetchAdFailed();
            }
            return;
        }
        try {
            // The root view is detached from any earlier parent before it is bound again. Android
            // throws IllegalStateException when a view that already has a parent is added
            // elsewhere.
            if (customMaterialView.getRootView().getParent() != null) {
                ((ViewGroup) customMaterialView.getRootView().getParent()).removeView(customMaterialView.getRootView());
            }
            bbase.carrack().showEmbeddedUseBBase(embeddedMaterial, materialViewCompat, customMaterialView,
                    new OnMaterialClickListener() {
                        @Override
                        public void onMaterialClick() {
                            bbase.usage().recordADClick(material.getMediationSpace(), null, null);
                            if (adListener != null) {
                                adListener.onAdClick();
                            }
                        }
                    });
            // The shown record and the success callback run only once showEmbeddedUseBBase returns
            // without throwing.
            bbase.usage().recordADShown(material.getMediationSpace(), token, null);
            if (adListener != null) {
                adListener.onFetchAdSuccess(material);
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is caught here and turned into a fetch failure. Any other
            // exception passes up to the caller.
            e.printStackTrace();
            if (adListener != null) {
                adListener.onFetchAdFailed();
            }
        }
    }

    /**
     * Carrack fetches and renders into adContainer by tu. Clicks are recorded by tu here, whereas
     * the material overload records them by mediation space. A successful fetch is stored in
     * mMaterial for later fetchMaterail calls.
     */
    private void showEmbeded(int tu, AdContainer adContainer, ICustomMaterialView adCustomMaterialView, IAdListener adListener) {
        bbase.carrack().showEmbeddedUseBBase(tu, adContainer, adCustomMaterialView,
                new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        //记录数据
                        bbase.usage().recordADClick(tu, null, null);
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }
                }, new CarrackManager.OnEmbeddedMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        if (adListener != null) {
                            adListener.onFetchAdFailed();
                        }
                    }

                    @Override
                    public void onSuccess(IEmbeddedMaterial material) {
                        Log.i(EmbededAdPresenter.class.getSimpleName(), "fetch ad success : " + tu);
                        mMaterial = material;
                        if (adListener != null) {
                            adListener.onFetchAdSuccess(material);
                        }
                    }
                } );
    }

    /**
     * Returns the newly fetched material when there is one. Otherwise it returns the last stored
     * material, which may be null if none was ever stored or if a null was passed to showEmbeded.
     */
    public IEmbeddedMaterial fetchMaterail(int tu) {
        IEmbeddedMaterial material = bbase.carrack().fetchEmbeddedMaterial(tu);
        if (material != null) {
            mMaterial = material;
        }
        return (IEmbeddedMaterial) mMaterial;
    }

    @Override
    public void onDestroy() {
        destroyAd(mTu);
    }
}
