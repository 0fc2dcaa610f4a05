/*
 * Tests GuessSongNameActivity against the test server: the question flow, cup rewards and the
 * final dialog. It also covers settings, navigation, player errors, a refused first request and a
 * destroy before the answer arrives. launch() registers three song sources with ShadowMediaPlayer
 * and records each player as it is created. It then starts the activity through its start()
 * intent. The helpers wait for a dialog fragment to have a view, or for the newest player to be
 * playing a given song, so the async steps can be asserted in order.
 */
package com.daltedex.smartdialer.guesssong;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.game.honor.HonorJourneyActivity;
import com.game.matrix_crazygame.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class GuessSongNameActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order, so the last element is the newest player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<GuessSongNameActivity> ctl;
    private GuessSongNameActivity act;

    @Before
    public void launch() {
        AccountUtil.setAuthToken("t-" + System.nanoTime());
        for (int i = 1; i <= 3; i++) {
            // Each song lasts 600000 ms and has no preparation delay, so playback can start as
            // soon as the player is prepared.
            ShadowMediaPlayer.addMediaInfo(song(i), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        GuessSongNameActivity.start(app);
        // Building the activity from the queued intent also checks that start() launches this
        // activity.
        ctl = Robolectric.buildActivity(GuessSongNameActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        act = ctl.get();
    }

    /** Job 1: the first question, its begin dialog, the options, "第N关" and the song played. */
    @Test
    public void firstQuestionPlaysItsSong() {
        DialogFragment begin = shown(ChallengeBeginDialogFragment.class);
        assertTrue(begin.getDialog().isShowing());
        // Playback of song 1 begins only after the begin dialog's button is tapped.
        button(begin);
        playing(1);
        assertFalse(begin.isAdded());
        assertEquals("听歌曲片段，选出正确的歌名", text(R.id.question_tv));
        assertEquals(asList("茉莉花", "月亮代表我的心", "甜蜜蜜", "童年"), options());
        assertEquals("第1关", text(R.id.level_tv));
    }

    /** Job 2: a wrong option toasts; the right one uploads, stores the cups and goes to the next question. */
    @Test
    public void wrongToastsRightUploadsAndGoesOn() {
        button(shown(ChallengeBeginDialogFragment.class));
        // Option 2 is wrong for question 1 and option 1 is right.
        act.findViewById(R.id.option_2).performClick();
        assertEquals("选错啦，再想想~", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.option_1).performClick();
        DialogFragment suc = shown(ChallengeSucDialogFragment.class);
        assertEquals(asList("恭喜过关！", "奖杯 +7", "下一关"), App.texts(suc.getView()));
        // The 7 cups shown in the dialog are also stored in RewardCupManager.
        assertEquals(7, RewardCupManager.getInstance().getRewardCupInfo().getCurrentCup());
        button(suc);
        playing(2);
        assertEquals("第2关", text(R.id.level_tv));
        assertEquals(asList("朋友", "后来", "甜蜜蜜", "小城故事"), options());
        // Option 2, picked wrongly on question 1, is enabled on question 2.
        assertTrue(act.findViewById(R.id.option_2).isEnabled());
    }

    /** The server has three questions: after the last the complete flag is stored and the final dialog leaves. */
    @Test
    public void allPassedShowsFinalDialog() {
        button(shown(ChallengeBeginDialogFragment.class));
        // The right option for each of the three questions, in order.
        int[] right = {R.id.option_1, R.id.option_3, R.id.option_4};
        DialogFragment suc = null;
        for (int id : right) {
            // The next question is reached only through the previous success dialog's button.
            if (suc != null) {
                button(suc);
            }
            act.findViewById(id).performClick();
            suc = shown(ChallengeSucDialogFragment.class);
        }
        assertTrue(PrefUtil.getKeyBoolean("KEY_COMPLETE_GUESS_SONG", false));
        assertEquals(asList("恭喜你，全部歌曲都猜对啦！", "奖杯 +7", "返回游戏大厅"), App.texts(suc.getView()));
        // Three right answers at 7 cups each give 21.
        assertEquals(21, RewardCupManager.getInstance().getRewardCupInfo().getCurrentCup());
        button(suc);
        assertTrue(act.isFinishing());
    }

    /** Job 3: settings switch flips and redraws; the links open their pages; close. */
    @Test
    public void settingsSwitchLinksAndClose() {
        // The 600 ms idle before each tap in this test lets time pass between taps.
        App.idle(600);
        act.findViewById(R.id.setting).performClick();
        DialogFragment dlg = shown(SettingDialogFragment.class);
        View v = dlg.getView();
        App.idle(600);
        // The switcher id comes from the permission module's R.
        v.findViewById(com.daltedex.permission.R.id.switcher).performClick();
        // The setting defaults to true, so a single flip stores false and moves the circle to the
        // left.
        assertFalse(PrefUtil.getKeyBoolean("key_guess_song_open", true));
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL,
                ((FrameLayout.LayoutParams) v.findViewById(R.id.switch_circle).getLayoutParams()).gravity);
        // links and urls are paired by index.
        int[] links = {R.id.privacy_btn, R.id.user_note_btn, R.id.unregister_btn};
        int[] urls = {R.string.separate_privacy_new_link, R.string.separate_agreement_link, R.string.separate_logout_rule_link};
        for (int i = 0; i < links.length; i++) {
            App.idle(600);
            v.findViewById(links[i]).performClick();
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(act.getString(urls[i]), page.getStringExtra(BrowserActivity.EXTRA_FORWARD_URL));
        }
        App.idle(600);
        v.findViewById(R.id.close).performClick();
        App.waitFor(() -> !dlg.isAdded());
    }

    /** Job 4: cup progress opens the glory road; system back toasts; back finishes; onStop releases the player. */
    @Test
    public void gloryRoadBackAndStop() {
        button(shown(ChallengeBeginDialogFragment.class));
        ShadowMediaPlayer player = playing(1);
        App.idle(600);
        act.findViewById(R.id.cup_progress).performClick();
        assertEquals("guess_song", App.next(HonorJourneyActivity.class).getIntent().getStringExtra("source"));
        // System back only shows a toast; the top-left back button finishes the activity.
        act.onBackPressed();
        assertEquals("点击左上角返回游戏大厅，放弃本次挑战。", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        App.idle(600);
        act.findViewById(R.id.back).performClick();
        assertTrue(act.isFinishing());
        ctl.pause().stop();
        // Stopping the activity releases its player, which leaves it in State.END.
        assertEquals(State.END, player.getState());
    }

    /** A player that fails to open or errors while playing is logged and released, not thrown nor replayed. */
    @Test
    public void playerErrorsAreLogged() {
        // Opening song 1 throws, and the test checks that the level still shows 1 and the game
        // goes on.
        ShadowMediaPlayer.addException(song(1), new IOException("no codec"));
        button(shown(ChallengeBeginDialogFragment.class));
        App.waitFor(() -> logged("play failed"));
        assertEquals("第1关", text(R.id.level_tv));
        act.findViewById(R.id.option_1).performClick();
        button(shown(ChallengeSucDialogFragment.class));
        ShadowMediaPlayer player = playing(2);
        // Counts the players so the check at 861 can show that no new player was created after the
        // error.
        int created = players.size();
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(logged("play error"));
        App.idle(500);
        assertEquals(created, players.size());
        assertEquals(State.END, player.getState());
    }

    /** A refused first request toasts a server error and marks nothing complete. */
    @Test
    public void refusedFirstRequestCompletesNothing() {
        // With an empty token the server refuses the first request.
        AccountUtil.setAuthToken("");
        ActivityController<GuessSongNameActivity> refused = Robolectric.buildActivity(GuessSongNameActivity.class).setup();
        // Waits until any toast exists before reading its text.
        App.waitFor(ShadowToast::getLatestToast);
        assertEquals("服务器错误，请稍候重试~", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefUtil.getKeyBoolean("KEY_COMPLETE_GUESS_SONG", false));
        refused.pause().stop().destroy();
    }

    /** A request still running when the activity is destroyed no longer reaches it. */
    @Test
    public void destroyedBeforeAnswer() throws IOException {
        App.destroyBeforeAnswer(GuessSongNameActivity.class, "{\"result_code\":4002}");
        assertFalse(ShadowToast.showedToast("服务器错误，请稍候重试~"));
    }

    private static DataSource song(int n) {
        // Song n is served at /res/song/n.mp3 on the test server.
        return DataSource.toDataSource(App.server() + "/res/song/" + n + ".mp3");
    }

    private static boolean logged(String start) {
        // Matches a message prefix in the OnAudioFocusPlayer log tag.
        return ShadowLog.getLogsForTag("OnAudioFocusPlayer").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    private ShadowMediaPlayer playing(int n) {
        // Waits until the newest player has song n as its source and is STARTED, then returns that
        // player. An older player playing the same song does not count.
        return App.waitFor(() -> {
            ShadowMediaPlayer p = players.isEmpty() ? null : players.get(players.size() - 1);
            return p != null && song(n).equals(p.getDataSource()) && p.getState() == State.STARTED ? p : null;
        });
    }

    private <T extends DialogFragment> T shown(Class<T> type) {
        // Waits for a fragment of the given type whose view exists, so its buttons can be tapped.
        return App.waitFor(() -> {
            for (Fragment f : act.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
            return null;
        });
    }

    private static void button(DialogFragment dialog) {
        // Every dialog in this flow has its main action on bottom_btn.
        dialog.getView().findViewById(R.id.bottom_btn).performClick();
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private List<String> options() {
        // The four option texts, in the order of the option ids.
        return asList(text(R.id.option_1), text(R.id.option_2), text(R.id.option_3), text(R.id.option_4));
    }
}
