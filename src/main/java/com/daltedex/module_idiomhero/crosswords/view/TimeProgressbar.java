package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal bar (0..100) showing how much of the combo time has run.
 */
public class TimeProgressbar extends ProgressBar {
    public TimeProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
