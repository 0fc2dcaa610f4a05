/*
 * Each public method takes a link from string resources and a fixed title, and startBrowser packs
 * both as extras into an intent for BrowserActivity.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.game.matrix_crazygame.R;

/**
 * Opens the app's policy pages in BrowserActivity.
 */
public class IntentUtil {

    /** The online policy, or the copy in assets when there is no network. */
    public static void startPrivacyPage(Context context) {
        // The network is checked on each call, so the link chosen can differ from one call to the
        // next.
        startBrowser(context, "隐私政策", context.getString(NetworkUtil.isNetworkAvailable()
                ? R.string.separate_privacy_new_link : R.string.separate_privacy_local_link));
    }

    public static void startAgreementPage(Context context) {
        startBrowser(context, "用户协议", context.getString(R.string.separate_agreement_link));
    }

    public static void startLogoutRulePage(Context context) {
        startBrowser(context, "注销规则", context.getString(R.string.separate_logout_rule_link));
    }

    private static void startBrowser(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        // Starting an activity from a non-Activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags, and the new intent has none.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(BrowserActivity.EXTRA_FORWARD_TITLE, title);
        intent.putExtra(BrowserActivity.EXTRA_FORWARD_URL, url);
        context.startActivity(intent);
    }
}
