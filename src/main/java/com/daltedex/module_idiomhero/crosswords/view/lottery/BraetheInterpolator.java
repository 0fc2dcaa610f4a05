package com.daltedex.module_idiomhero.crosswords.view.lottery;

import android.view.animation.Interpolator;

/** Breathing pace: slow at both ends of each cycle, fastest in the middle. */
public class BraetheInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * input));
    }
}
