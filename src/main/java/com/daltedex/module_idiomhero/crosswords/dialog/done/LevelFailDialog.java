/*
 * Shows the level-failed dialog, with a next button, a home button and an optional feed ad. The
 * constructor calls init, which inflates the layout, attaches the two click listeners and starts
 * the ad, and then stops the dialog from being cancelled. When ads are on, a presenter is created
 * once and asked to fill mAdContainer, and its listener keeps only the newest embedded material
 * and loads its banner. Both button listeners call dismiss, which tears down the presenter, before
 * they report onNext or onHome to mOnClickListener.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.smartdialer.commercial.ads.listener.IAdListener;
import com.daltedex.smartdialer.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.smartdialer.commercial.ads.view.AdContainer;
import com.daltedex.smartdialer.commercial.ads.view.AdCustomMaterialView;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialog;
import com.daltedex.module_idiomhero.crosswords.utils.DimentionUtil;
import com.daltedex.module_idiomhero.utils.GlideRoundTransform;
import com.daltedex.permission.utils.ScreenSizeUtil;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IMaterial;

/**
 * 成语英雄 闯关失败弹窗
 */

public class LevelFailDialog extends BaseDialog {

    /**
     * 广告容器
     */
    private AdContainer mAdContainer;

    /**
     * ad manager
     */
    private EmbededAdPresenter embededAdPresenter;
    private AdCustomMaterialView adCustomMaterialView;
    private IEmbeddedMaterial mMaterial;

    /**
     * Public and read directly by both button listeners. It may stay null, and then a tap only
     * closes the dialog.
     */
    public OnRetryClickListener mOnClickListener;

    public void setOnClickListener(OnRetryClickListener listener) {
        mOnClickListener = listener;
    }

    public LevelFailDialog(@NonNull Context context) {
        super(context);
        init();
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming KEYCODE_BACK, on both down and up events, stops the back key from
                // closing the dialog, so the player must pick next or home. Other keys pass
                // through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_idiomhero_level_failed);
        mAdContainer = findViewById(R.id.ad_view_container);

        findViewById(R.id.next).setOnClickListener(new FailNextClickListener(this));
        findViewById(R.id.iv_home).setOnClickListener(new FailHomeClickListener(this));

        initSteamAd();
    }


    /**
     * 信息流 广告
     */
    private void initSteamAd() {
        // With ads off no presenter is made, so dismiss has nothing to release and the container
        // stays hidden.
        if (!AdUtils.isAdOpen()) {
            mAdContainer.setVisibility(View.GONE);
            return;
        }

        // These null checks let initSteamAd run again without creating the view or presenter a
        // second time.
        if (adCustomMaterialView == null) {
            adCustomMaterialView = new AdCustomMaterialView(R.layout.ad_bbase_holder_target_dialog);
        }
        if (embededAdPresenter == null) {
            embededAdPresenter = new EmbededAdPresenter(AdConstants.AD_ACTIVITY_DONE_TU);
            //设置模板广告 模板的宽度
            int templateWidth = ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(50);
            bbase.carrack().setTemplateSize(AdConstants.AD_ACTIVITY_DONE_TU, templateWidth);

        }
        requestStreamAd();
    }

    private void requestStreamAd() {
        // Needs embededAdPresenter to be set. It is only called from initSteamAd, after the
        // presenter exists.
        embededAdPresenter.showEmbededAd(mAdContainer, adCustomMaterialView, new IAdListener() {
            @Override
            public void onFetchAdSuccess(IMaterial material) {
                // Destroys the earlier material before keeping the new one, so at most one is held
                // at a time.
                if (mMaterial != null) {
                    mMaterial.destroy();
                    mMaterial = null;
                }

                // A material that is not embedded leaves the container's visibility as it was.
                if (material instanceof IEmbeddedMaterial && getContext() != null) {
                    mAdContainer.setVisibility(View.VISIBLE);
                    mMaterial = (IEmbeddedMaterial) material;
                    ImageView ivAd = mAdContainer.findViewById(R.id.ad_image);
                    if (ivAd != null) {
                        Glide.with(getContext())
                                .load(mMaterial.getBannerUrl())
                                .transform(new GlideRoundTransform(getContext(), 8))
                                .priority(Priority.HIGH)
                                .into(ivAd);

                        ImageView ivLottie = mAdContainer.findViewById(R.id.ad_lottie);
                        // The animation image is loaded only when the banner image view exists.
                        if (ivLottie != null) {
                            Glide.with(mContext)
                                    .load(R.drawable.guanggaoshanshuo)
                                    .dontTransform()
                                    .into(ivLottie);

                        }
                    }
                }
            }

            @Override
            public void onFetchAdFailed() {
                mAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdDisable() {

            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the presenter after the dialog closes. Setting it to null makes a second
        // dismiss skip onDestroy.
        if (embededAdPresenter != null) {
            embededAdPresenter.onDestroy();
            embededAdPresenter = null;
        }
    }

    public interface OnRetryClickListener {
         void onNext();
         void onHome();
    }

}
