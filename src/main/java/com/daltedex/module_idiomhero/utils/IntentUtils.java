/*
 * Starts the game's own screens and the app's agreement and privacy pages from any Context. The
 * agreement and privacy pages are delegated to IntentUtil, while the game screens go through
 * start.
 */
package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;
import com.daltedex.smartdialer.utils.IntentUtil;

public class IntentUtils {
    /** Opens the level screen at the level; a shown one (singleTop) gets it in onNewIntent. */
    public static void gotoPlayWithNoAd(Context context, int level) {
        Intent intent = new Intent(context, GamePlayActivity.class);
        intent.putExtra(GamePlayActivity.EXTRA_LEVEL, level);
        start(context, intent);
    }

    /** The account cancellation agreement ("注销账号"). */
    public static void gotoAgreement(Context context) {
        IntentUtil.startLogoutRulePage(context);
    }

    public static void gotoPrivacy(Context context) {
        IntentUtil.startPrivacyPage(context);
    }

    /** The user agreement ("用户协议"). */
    public static void gotoUser(Context context) {
        IntentUtil.startAgreementPage(context);
    }

    public static void gotoLotteryActivity(Context context) {
        start(context, new Intent(context, LotteryActivity.class));
    }

    private static void start(Context context, Intent intent) {
        // An Activity context opens the new screen in its own task. Other contexts, such as the
        // application, need NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
