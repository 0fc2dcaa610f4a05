// Stand-in for the ad SDK's material manager: no network; a request yields a blank material at once.
package com.daltedex.business.func.carrack;

import android.view.View;
import android.view.ViewGroup;

import com.mobutils.android.mediation.api.ICustomMaterialView;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.api.OnMaterialClickListener;

import java.util.HashMap;
import java.util.Map;

public class CarrackManager {
    public interface OnEmbeddedMaterialFetchCallback {
        void onFailed();

        void onSuccess(IEmbeddedMaterial material);
    }

    private final Map<Integer, IEmbeddedMaterial> mLoaded = new HashMap<>();
    /** Template width and height (0 = not set) per ad unit. */
    private final Map<Integer, int[]> mTemplateSizes = new HashMap<>();

    public void setTemplateSize(int tu, int width) {
        setTemplateSize(tu, width, 0);
    }

    public void setTemplateSize(int tu, int width, int height) {
        mTemplateSizes.put(tu, new int[]{width, height});
    }

    public boolean allowRequestMaterial() {
        return true;
    }

    /** Loads a material for the ad unit; the rules are not used by the stand-in. */
    public void requestMaterialBySourceName(int tu, LoadMaterialCallBack callBack, Map<String, Object> rules) {
        mLoaded.put(tu, new BlankMaterial(tu));
        callBack.onFinished();
    }

    /** Takes the loaded material of the ad unit, or null. */
    public IEmbeddedMaterial fetchEmbeddedMaterial(int tu) {
        return mLoaded.remove(tu);
    }

    /** Shows the ad unit's loaded material in the custom view, put into the container. */
    public void showEmbeddedUseBBase(int tu, ViewGroup container, ICustomMaterialView view,
                                     OnMaterialClickListener clickListener, OnEmbeddedMaterialFetchCallback callback) {
        IEmbeddedMaterial material = fetchEmbeddedMaterial(tu);
        if (material == null) {
            callback.onFailed();
            return;
        }
        show(tu, container, view, clickListener);
        callback.onSuccess(material);
    }

    public void showEmbeddedUseBBase(IEmbeddedMaterial material, BBaseMaterialViewCompat container,
                                     ICustomMaterialView view, OnMaterialClickListener clickListener) {
        show(material.getMediationSpace(), container, view, clickListener);
    }

    private void show(int tu, ViewGroup container, ICustomMaterialView view, OnMaterialClickListener clickListener) {
        View root = view.getRootView();
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        int[] size = mTemplateSizes.get(tu);
        int width = size != null && size[0] > 0 ? size[0] : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = size != null && size[1] > 0 ? size[1] : ViewGroup.LayoutParams.WRAP_CONTENT;
        container.addView(root, new ViewGroup.LayoutParams(width, height));
        root.setOnClickListener(v -> clickListener.onMaterialClick());
    }

    /** A material with nothing in it. */
    private static class BlankMaterial implements IEmbeddedMaterial {
        private final int mTu;

        BlankMaterial(int tu) {
            mTu = tu;
        }

        @Override
        public void destroy() {
        }

        @Override
        public int getMediationSpace() {
            return mTu;
        }

        @Override
        public String getBannerUrl() {
            return null;
        }
    }
}
