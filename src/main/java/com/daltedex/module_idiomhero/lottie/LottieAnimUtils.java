/*
 * Loads a Lottie animation from an assets folder holding data.json and an images subfolder, then
 * plays it once or looping. Any exception is logged rather than thrown.
 */
package com.daltedex.module_idiomhero.lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;

public class LottieAnimUtils {
    /** Plays the animation in the assets folder (data.json, images/). */
    public static void startLottieAnim(LottieAnimationView view, String assetFolder, boolean loop) {
        try {
            // Set before setAnimation so image references in data.json resolve against this
            // folder.
            view.setImageAssetsFolder(assetFolder + "/images");
            view.setAnimation(assetFolder + "/data.json");
            view.loop(loop);
            view.playAnimation();
        } catch (Exception e) {
            TLog.e("LottieAnimUtils", "cannot play " + assetFolder + ": " + e);
        }
    }
}
