package com.daltedex.module_idiomhero.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.crosswords.activity.RankingActivity;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.game.honor.HonorJourneyActivity;

import java.lang.ref.WeakReference;

/**
 * Entry points of the idiom game for the game center and for its own screens.
 */
public class IdiomHeroEntry {
    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    /** Stores the cup figures and opens the idiom home. */
    public static void play(Context context, int cups, int totalCups, int rewardCup) {
        RewardCupManager.getInstance().updateInfo(cups, totalCups, rewardCup);
        start(context, new Intent(context, HomeActivity.class));
    }

    /** The shipped level file is the new easy set, whose first blank is "消". */
    public static boolean useNew100EasyLevel() {
        return true;
    }

    public static boolean shouldShowAd() {
        return AdUtils.isAdOpen();
    }

    /** Opens the glory road from the idiom screen on top. */
    public static void onCupClick() {
        HonorJourneyActivity.start(topContext(), "idiom");
    }

    public static void gotoRanking() {
        Context context = topContext();
        start(context, new Intent(context, RankingActivity.class));
    }

    /** Called by the idiom screens when they come to the front. */
    public static void setTopActivity(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    private static Context topContext() {
        Activity activity = sTopActivity.get();
        return activity != null && !activity.isFinishing() ? activity : BaseUtil.getAppContext();
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
