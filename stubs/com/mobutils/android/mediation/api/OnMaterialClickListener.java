// Stand-in for the ad mediation SDK: a click on a shown material.
package com.mobutils.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
