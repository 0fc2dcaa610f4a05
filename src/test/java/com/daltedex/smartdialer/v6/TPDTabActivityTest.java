/*
 * The tests drive TPDTabActivity through Robolectric: the error page and its retry, the back-press
 * exit, the first-run prefs and the home guide. center() reports whether the container holds
 * GameCenterFragment, and the retry test takes that as the sign that loading worked. DEAD is a
 * loopback host with port 1 that makes requests fail, and each test that sets it restores
 * App.server()'s host in finally.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.App.*;

import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.GameCenterFragment;
import com.daltedex.smartdialer.pref.PrefKeys;
import com.game.matrix_crazygame.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class TPDTabActivityTest {
    private static final String DEAD = "http://127.0.0.1:1";

    private static boolean center(TPDTabActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GameCenterFragment;
    }

    // Job: probe fails -> error page; retry without a token activates and fetches the list; a failed prize list
    // brings the error page back, and retry with a token only probes again
    @Test
    public void errorPageRetriesWithAndWithoutToken() {
        String host = server();
        try {
            System.setProperty(NetHandler.HOST_PROPERTY, DEAD);
            ActivityController<TPDTabActivity> c = Robolectric.buildActivity(TPDTabActivity.class).setup();
            TPDTabActivity m = c.get();
            String token = "";
            // Round 0 runs with no token, so retry must activate and fetch the game list; round 1
            // runs with a token. Keeping the round-0 token and comparing it at the end shows the
            // second retry did not activate again.
            for (int round = 0; round < 2; round++) {
                View retry = waitFor(() -> m.findViewById(R.id.error_retry));
                System.setProperty(NetHandler.HOST_PROPERTY, host);
                idle(600);
                retry.performClick();
                waitFor(() -> center(m));
                if (round == 0) {
                    token = AccountUtil.getAuthToken();
                    assertTrue(PrefUtil.getKeyString("KEY_GAME_LIST_INFO", "").contains("puzzle"));
                    System.setProperty(NetHandler.HOST_PROPERTY, DEAD);
                    // The dead host is set before pause/resume, so the request made on resume
                    // fails and the error page comes back for round 1.
                    c.pause().resume();
                }
            }
            assertFalse(token.isEmpty());
            assertEquals(token, AccountUtil.getAuthToken());
        } finally {
            System.setProperty(NetHandler.HOST_PROPERTY, host);
        }
    }

    // Two back presses within 2 s move to the background; first-run prefs only on the first create
    @Test
    public void backTwiceAndFirstRun() {
        TPDTabActivity m = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        // The first create stores first_launch as true, and the second create, below, leaves it
        // false.
        assertTrue(PrefUtil.getKeyBoolean("first_launch", false));
        m.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(m).isTaskMovedToBack());
        // The second press inside the window moves the task back; the third press starts a new
        // cycle and shows a second toast, so the count is 2.
        m.onBackPressed();
        assertTrue(shadowOf(m).isTaskMovedToBack());
        m.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        Robolectric.buildActivity(TPDTabActivity.class).setup();
        assertFalse(PrefUtil.getKeyBoolean("first_launch", true));
    }

    // doGuide shows once; step 2 only with ads open and a puzzle in the stored list; its button opens the puzzle entry
    @Test
    public void guideStep2NeedsAdsAndPuzzle() {
        TPDTabActivity m = Robolectric.buildActivity(TPDTabActivity.class).setup().get();
        ViewGroup root = m.findViewById(R.id.activity_root);
        int n = root.getChildCount();
        // Each case is "<ad duration> <game code>": k.charAt(0) - '0' turns '1' into ad duration 1
        // (ads open) and '0' into 0 (ads closed), and the rest becomes the only code in the stored
        // game list.
        String[] cases = {"0 puzzle", "1 idiom_master", "1 puzzle"};
        for (String k : cases) {
            PrefUtil.setKey("key_home_page_has_show_guide", false);
            PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, k.charAt(0) - '0');
            PrefUtil.setKey("KEY_GAME_LIST_INFO", "{\"game_list\":[{\"code\":\"" + k.substring(2) + "\"}]}");
            // The guide flag is reset on each pass, so the first call adds one view and the second
            // adds none, which gives n + 1.
            m.doGuide();
            m.doGuide();
            assertEquals(n + 1, root.getChildCount());
            root.getChildAt(n).findViewById(R.id.button).performClick();
            // Only the third entry, which has ads open and a puzzle, moves on to step 2 and keeps
            // the guide attached; in the other cases the click removes it.
            assertEquals(k == cases[2] ? n + 1 : n, root.getChildCount());
        }
        // The step-2 guide from the last case is still attached, so its button is clicked; it
        // removes the guide and opens a dialog whose text includes the stored cups count of 3.
        PrefUtil.setKey("key_cups_count", 3);
        root.getChildAt(n).findViewById(R.id.button).performClick();
        assertEquals(n, root.getChildCount());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我的奖杯：3/0"));
    }
}
