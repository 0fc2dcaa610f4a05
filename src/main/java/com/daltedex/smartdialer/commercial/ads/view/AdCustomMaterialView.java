/*
 * Inflates a layout resource once, using the bbase application context, and serves the mediation
 * SDK the views it needs for self-rendering. Each getter looks up a fixed id in that tree with
 * findViewById. A layout that lacks an id returns null for that view.
 */
package com.daltedex.smartdialer.commercial.ads.view;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.compat.R;
import com.daltedex.business.bbase;
import com.mobutils.android.mediation.api.ICustomMaterialView;

/**
 * 自渲染layout
 */
public class AdCustomMaterialView implements ICustomMaterialView {

    private View mRoot;

    public AdCustomMaterialView(@LayoutRes int res) {
        // Inflating with a null parent leaves the root detached, with no parent layout params
        // applied. EmbededAdPresenter detaches it again before each bind.
        mRoot = LayoutInflater.from(bbase.app()).inflate(res, null);
    }

    @Override
    public @NonNull View getRootView() {
        return mRoot;
    }

    @Override
    public View getTitleView() {
        // Ids come from several R classes, so a given layout must define ids from each of those
        // namespaces for all views to be found.
        return mRoot.findViewById(R.id.title);
    }

    @Override
    public @NonNull View getIconView() {
        return mRoot.findViewById(R.id.icon);
    }

    @Override
    public @NonNull View getBannerView() {
        return mRoot.findViewById(com.gbmx.aw.R.id.banner);
    }

    @Override
    public View getDescriptionView() {
        return mRoot.findViewById(com.gbmx.aw.R.id.description);
    }

    @Override
    public View getCTAView() {
        return mRoot.findViewById(com.game.matrix_crazygame.R.id.cta);
    }

    @Override
    public @NonNull View getAdChoiceView() {
        return mRoot.findViewById(com.game.matrix_crazygame.R.id.ad_choice);
    }

    @Override
    public @NonNull View getAdTagView() {
        return mRoot.findViewById(com.game.matrix_crazygame.R.id.tag);
    }

    @Override
    public ImageView getOptOutView() {
        return mRoot.findViewById(com.game.matrix_crazygame.R.id.opt_out_view);
    }

    @Override
    public ImageView getFlurryBrandLogo() {
        return mRoot.findViewById(com.game.matrix_crazygame.R.id.flurry_brand_logo);
    }

    @Override
    public @NonNull ImageView getPangolinLogo() {
        return mRoot.findViewById(com.game.matrix_crazygame.R.id.opt_out_view);
    }
}
