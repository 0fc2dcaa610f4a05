// Stand-in for the ad SDK's frame that an embedded material is shown in.
package com.daltedex.business.func.carrack;

import android.content.Context;
import android.widget.FrameLayout;

public class BBaseMaterialViewCompat extends FrameLayout {
    public BBaseMaterialViewCompat(Context context) {
        super(context);
    }
}
