// Stand-in for the ad mediation SDK: the answer to a material request.
package com.mobutils.android.mediation.api;

public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
