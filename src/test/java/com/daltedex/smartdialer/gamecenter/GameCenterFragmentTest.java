/*
 * Runs the game center tab of TPDTabActivity against the test server. It covers the head's cups
 * and sign dialog, the prize list, the honor entrance and the game entries in the body. Each test
 * sets a fresh token, and center() builds the activity and returns the child fragment manager of
 * GameCenterFragment. The tests then reach the nested fragments through that manager. started()
 * pops Robolectric's queue of started activities, so each call checks only the next launch.
 */
package com.daltedex.smartdialer.gamecenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.smartdialer.gamecenter.activity.BenefitCenterActivity;
import com.daltedex.smartdialer.gamecenter.activity.DdzActivity;
import com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment;
import com.daltedex.smartdialer.gamecenter.fragment.PrizeListFragment;
import com.daltedex.smartdialer.gamecenter.model.PropGot;
import com.daltedex.smartdialer.guesssong.GuessSongNameActivity;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.honor.HonorJourneyActivity;
import com.game.matrix_crazygame.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class GameCenterFragmentTest {
    /**
     * Set by center(); tests use it afterwards to pause and resume the activity.
     */
    private ActivityController<TPDTabActivity> c;

    @Before
    public void setUp() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
    }

    /**
     * Sets the stored last sign dialog time before launch. A value of 0 lets the dialog show
     * automatically, while "now" keeps it from showing today. The method then waits for the
     * GameCenterFragment to be attached in the container.
     */
    private FragmentManager center(boolean signShown) {
        PrefUtil.setKey("key_alpha_last_show_sign_dialog_time", signShown ? 0 : System.currentTimeMillis());
        c = Robolectric.buildActivity(TPDTabActivity.class).setup();
        return waitFor(() -> (GameCenterFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container)).getChildFragmentManager();
    }

    private static String started() {
        // Pops the next started activity; if none was started, getComponent is called on null and
        // throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    // Job: head cups, prize list and honor entrance bound from the server; prizes refetched on PropGot,
    // on "msg_stage_refresh_prize_list" and on resume
    @Test
    public void bindsAndRefetchesPrizes() {
        // Passing level 1 first gives this token 10 cups on the server, which the head and the
        // honor entrance then show.
        boolean[] passed = {false};
        ApiService.getInstance().onPassLevel(1, new ApiService.ObserverCallBack() {
            public void onNext(Object o) {
                passed[0] = true;
            }

            public void onError(Throwable e) {
            }
        });
        waitFor(() -> passed[0]);
        FragmentManager fm = center(false);
        View v = c.get().findViewById(R.id.container);
        waitFor(() -> texts(v).containsAll(Arrays.asList("10", "我的奖杯：10", "华为P40手机", "碎片 0/10")));
        PrizeListFragment list = (PrizeListFragment) fm.findFragmentById(R.id.prize_container);
        View empty = v.findViewById(R.id.prize_empty_tv);
        // Three separate triggers, each expected to refetch the prize list: an RxBus PropGot, the
        // LiveEventBus refresh message and a pause followed by a resume.
        Runnable[] refetches = {() -> RxBus.getIns().post(new PropGot()),
                () -> LiveEventBus.get().with("msg_stage_refresh_prize_list", Boolean.class).post(true),
                () -> c.pause().resume()};
        for (Runnable refetch : refetches) {
            // Binding an empty list shows the empty view. Only a real refetch from the server can
            // hide it again, so each trigger is checked on its own.
            list.bindData(new ArrayList<>());
            assertEquals(View.VISIBLE, empty.getVisibility());
            refetch.run();
            waitFor(() -> empty.getVisibility() == View.GONE);
        }
    }

    // Job: the honor entrance opens the glory road with RewardCupManager's cups
    @Test
    public void honorEntranceOpensGloryRoad() {
        // Sets 30 current cups out of 100, so the road reports 100 - 30 = 70 cups still needed to
        // rise.
        RewardCupManager.getInstance().updateInfo(30, 100, 10, true);
        FragmentManager fm = center(false);
        waitFor(() -> fm.findFragmentById(R.id.honor_entrance)).getView().performClick();
        HonorJourneyActivity road = next(HonorJourneyActivity.class);
        assertEquals("game_center", road.getIntent().getStringExtra("source"));
        assertTrue(texts(road.getWindow().getDecorView()).containsAll(Arrays.asList("30/100", "再获得70个奖杯即可晋级")));
    }

    // Job: the sign dialog shows once a server day and its first dismissal runs the guide; the sign tap shows
    // it; prize opens my prizes
    @Test
    public void headSignDialogOnceADayGuideOnFirstDismissal() {
        FragmentManager gc = center(true);
        // The sign dialog is a child of the prize_icon fragment, not of the game center itself.
        FragmentManager fm = waitFor(() -> gc.findFragmentById(R.id.prize_icon)).getChildFragmentManager();
        ViewGroup root = c.get().findViewById(R.id.activity_root);
        View head = c.get().findViewById(R.id.prize_icon);
        // The root's child count before any guide is shown; guide views are counted from it.
        int n = root.getChildCount();
        // In round 0 the dialog shows by itself; in round 1 it is opened by the sign tap at the
        // end of round 0.
        for (int round = 0; round < 2; round++) {
            View sign = waitFor(() -> fm.findFragmentByTag("sign_dialog") == null ? null : fm.findFragmentByTag("sign_dialog").getView());
            // The dialog stores the time it was shown; the later same-day check relies on this.
            waitFor(() -> PrefUtil.getKeyLong("key_alpha_last_show_sign_dialog_time", 0) > 0);
            idle(600);
            sign.findViewById(R.id.close).performClick();
            waitFor(() -> fm.findFragmentByTag("sign_dialog") == null);
            // Only the first dismissal adds a guide view to the root. The second adds none,
            // although the guide pref was reset to false.
            assertEquals(round == 0 ? n + 1 : n, root.getChildCount());
            // Removes the guide views so the next round counts from n again.
            root.removeViews(n, root.getChildCount() - n);
            PrefUtil.setKey("key_home_page_has_show_guide", false);
            idle(600);
            if (round == 0) head.findViewById(R.id.sign).performClick();
        }
        TextView cups = head.findViewById(R.id.cup_tv);
        // Clearing the cups text and waiting for it to refill proves that the resume refreshed the
        // head. The dialog is still checked to stay hidden on that same day.
        cups.setText("");
        c.pause().resume();
        waitFor(() -> cups.length() > 0);
        assertNull(fm.findFragmentByTag("sign_dialog"));
        // Moves the stored time back by 86400000 ms, one day, so the next resume counts as a new
        // day and shows the dialog.
        PrefUtil.setKey("key_alpha_last_show_sign_dialog_time", System.currentTimeMillis() - 86400000L);
        c.pause().resume();
        waitFor(() -> fm.findFragmentByTag("sign_dialog"));

        head.findViewById(R.id.prize).performClick();
        assertEquals(BenefitCenterActivity.class.getName(), started());
    }

    // Job: each game entry opens its game and stays disabled until the game center resumes; the single entry gets
    // the big image; coming soon and all-passed toast
    @Test
    public void bodyEntriesOpenGamesUntilRefresh() {
        // The cups shown in the dialog come from these prefs: 4 out of 9.
        PrefUtil.setKey("key_cups_count", 4);
        PrefUtil.setKey("key_cups_total_count", 9);
        FragmentManager fm = center(false);
        View v = waitFor(() -> fm.findFragmentById(R.id.prize_body)).getView();
        // The guess entry's image takes the full layout weight of 1 here.
        assertEquals(1f, ((LinearLayout.LayoutParams) v.findViewById(R.id.iv_guess).getLayoutParams()).weight, 0);
        int[] parts = {R.id.guess_part, R.id.idiom_part, R.id.ddz_part, R.id.puzzle_part};
        // There are three activities for four parts: the puzzle part starts no checked activity,
        // but it must still disable itself.
        Class<?>[] games = {GuessSongNameActivity.class, HomeActivity.class, DdzActivity.class};
        for (int i = 0; i < parts.length; i++) {
            v.findViewById(parts[i]).performClick();
            if (i < games.length) {
                assertEquals(games[i].getName(), started());
            }
            assertFalse(v.findViewById(parts[i]).isEnabled());
        }
        // After the four taps, the newest dialog shows the cups from the prefs.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我的奖杯：4/9"));
        v.findViewById(R.id.coming_soon_part).performClick();
        assertEquals("尚未开放，敬请期待～", ShadowToast.getTextOfLatestToast());
        // Resuming the game center enables every entry again.
        c.pause().resume();
        for (int part : parts) {
            assertTrue(v.findViewById(part).isEnabled());
        }
        // With the guess song game marked complete, the tap only shows a toast and starts nothing.
        PrefUtil.setKey(GameBodyFragment.KEY_COMPLETE_GUESS_SONG, true);
        v.findViewById(R.id.guess_part).performClick();
        assertEquals("太强啦！100关全部通过！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
