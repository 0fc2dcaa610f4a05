/*
 * Sets a vertical LinearGradient on the text paint each time the view is laid out.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text filled with a top-to-bottom gradient from light to dark gold.
 */
public class GradientTextView extends TextView {
    private static final int START = 0xFFFFF1A8;
    private static final int END = 0xFFFFA812;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilt here because the gradient spans getHeight(), which is known only after layout.
        // CLAMP keeps the end colours beyond that span.
        getPaint().setShader(new LinearGradient(0, 0, 0, getHeight(), START, END, Shader.TileMode.CLAMP));
    }
}
