// Stand-in for the ad mediation SDK: an ad material.
package com.mobutils.android.mediation.api;

public interface IMaterial {
    void destroy();

    /** The ad unit (tu) the material was loaded for. */
    int getMediationSpace();
}
