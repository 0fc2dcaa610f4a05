// Stand-in for the ad mediation SDK: an embedded (in-layout) ad material.
package com.mobutils.android.mediation.api;

public interface IEmbeddedMaterial extends IMaterial {
    String getBannerUrl();
}
