/*
 * Each onDraw draws the text twice through TextView.onDraw and changes the shared paint between
 * the passes. The setters only store colours and invalidate.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn twice: a stroke in the border colour, then a top-to-bottom gradient fill.
 */
public class StrokeGradientColorFontTextView extends TextView {
    private int mStartColor = 0xFFFFFFFF;
    private int mEndColor = 0xFFFFFFFF;
    private int mBorderColor = 0xFF000000;

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFontTextColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setBorderColor(@ColorRes int colorRes) {
        // Takes a colour resource id and resolves it now, whereas setFontTextColor takes ARGB
        // values directly.
        mBorderColor = getResources().getColor(colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // Cleared first so the gradient left from the previous frame's fill pass does not tint the
        // stroke.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        // A 4 px stroke is centred on the glyph edge, so the later fill covers its inner half and
        // leaves a 2 px outline.
        paint.setStrokeWidth(4);
        setTextColor(mBorderColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }
}
