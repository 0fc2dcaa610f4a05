/*
 * Passes level 1 of GamePlayActivity in setUp, then tests LevelPassDialog against the server. It
 * checks the cups the server awards, the rank shown and its link to RankingActivity, and the next
 * button. It also runs the double-reward button with ads off, with ads on, through a network
 * failure and through a refused request. Each path in these tests that gets past the ad check ends
 * by starting level 2.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.RankingActivity;
import com.daltedex.module_idiomhero.crosswords.dialog.GetDoubleCupsDialog;
import com.daltedex.smartdialer.pref.PrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class LevelPassDialogTest {
    private GamePlayActivity activity;
    private LevelPassDialog dialog;

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Level 1 from its start: the guide shows until the only blank is filled, which passes the level.
    @Before
    public void setUp() {
        // A token unique to this run, taken from System.nanoTime.
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        // No level extra is given, so level 1 opens, with the guide showing.
        activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.guanqia_start).performClick();
        App.idle(100);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_message).getVisibility());
        ((GridView) activity.findViewById(R.id.answer_grid)).performItemClick(null, 0, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.guide_message).getVisibility());
        dialog = (LevelPassDialog) ShadowDialog.getLatestDialog();
        // The reward count is filled in later, so setUp waits until it has text before any test
        // reads it.
        App.waitFor(() -> dialog.mRewardCountTv.getText().length() > 0);
    }

    // Pass dialog with the server's cups and ranks; the rank link opens the ranking; next opens level 2.
    @Test
    public void passRankAndNext() {
        View root = dialog.getWindow().getDecorView();
        // The server awards 10 cups, and the level screen's progress moves to 10/100 with them.
        assertEquals(" +10 ", text(root, R.id.reward_count_tv));
        assertEquals("10/100", text(activity.getWindow().getDecorView(), R.id.cup_progress_text));
        // The rank is taken as shown, not fixed in advance, and must reappear on the ranking
        // screen.
        String rank = text(root, R.id.tv_game_rank);
        assertEquals(R.drawable.icon_rank_up,
                shadowOf(((ImageView) root.findViewById(R.id.iv_game_trend)).getDrawable()).getCreatedFromResId());
        root.findViewById(R.id.tv_goto_rank).performClick();
        View ranking = App.next(RankingActivity.class).getWindow().getDecorView();
        // Waits until the ranking screen's own line reports the 10 cups, then compares the whole
        // line.
        App.waitFor(() -> text(ranking, R.id.rank_self).endsWith("杯：10"));
        assertEquals("我的排名：" + rank + "    奖杯：10", text(ranking, R.id.rank_self));
        root.findViewById(R.id.next).performClick();
        assertFalse(dialog.isShowing());
        // Next dismisses the dialog and starts level 2.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
    }

    // Double reward: ads off leaves the dialog; ads on plays the video, shows twice the server's cups, then level 2.
    @Test
    public void doubleReward() {
        // With ads off, iv_home has no visible effect and the dialog stays open.
        dialog.findViewById(R.id.iv_home).performClick();
        App.idle(100);
        assertTrue(dialog.isShowing());
        // Storing an ad duration turns ads on, so the same button now dismisses the dialog and
        // leads to the double-cups dialog.
        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, 1800);
        dialog.findViewById(R.id.iv_home).performClick();
        assertFalse(dialog.isShowing());
        Dialog cups = App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GetDoubleCupsDialog ? ShadowDialog.getLatestDialog() : null);
        // +20 is twice the 10 cups of the pass.
        assertEquals("+20", text(cups.getWindow().getDecorView(), R.id.tv_cups));
        cups.findViewById(R.id.btn_get).performClick();
        App.idle(100);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
    }

    // Double reward whose request fails on the network: a toast, then level 2 all the same.
    @Test
    public void doubleRewardNetworkErrorStillNext() {
        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, 1800);
        // The host property points at port 1 on the loopback address, where the connection fails.
        // It is set only around the click and restored in finally, so the request must take its
        // host during the click.
        String host = App.server();
        System.setProperty(NetHandler.HOST_PROPERTY, "http://127.0.0.1:1");
        try {
            dialog.findViewById(R.id.iv_home).performClick();
        } finally {
            System.setProperty(NetHandler.HOST_PROPERTY, host);
        }
        // The network error shows as a toast and does not stop the move to level 2.
        App.waitFor(() -> "网络异常，请时侯重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
    }

    // Double reward the server refuses (no token): a toast, then level 2 all the same.
    @Test
    public void doubleRewardRefusedStillNext() {
        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, 1800);
        // An empty token makes the server refuse the request, which shows a different toast.
        AccountUtil.setAuthToken("");
        dialog.findViewById(R.id.iv_home).performClick();
        App.waitFor(() -> "服务器繁忙，请时侯重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
    }
}
