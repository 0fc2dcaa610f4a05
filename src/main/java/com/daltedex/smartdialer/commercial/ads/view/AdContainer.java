package com.daltedex.smartdialer.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame an embedded ad is rendered into.
 */
public class AdContainer extends FrameLayout {

    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
