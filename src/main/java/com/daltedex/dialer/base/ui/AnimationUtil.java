/*
 * Offers SimpleAnimationListener, an adapter with three empty callbacks, so a caller subclasses it
 * and overrides only what it needs, such as onAnimationEnd.
 */
package com.daltedex.dialer.base.ui;

import android.view.animation.Animation;

public class AnimationUtil {

    /**
     * An AnimationListener whose callbacks do nothing until overridden.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
