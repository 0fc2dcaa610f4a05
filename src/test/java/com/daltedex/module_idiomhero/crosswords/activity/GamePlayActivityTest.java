/*
 * Drives GamePlayActivity through Robolectric activity controllers. Each level opens with a target
 * dialog whose start button begins a countdown shown in the level_name view, and answers are
 * picked from the answer grid. The helpers read views by id. The tests cover the level screen's
 * hint prop, navigation and back handling, when the countdown pauses, and how combo counts map to
 * images. App.idle advances time so timers and delayed work run.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.GamePlayListener;
import com.daltedex.module_idiomhero.crosswords.dialog.setting.SettingDialog;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.game.honor.HonorJourneyActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class GamePlayActivityTest {
    private ActivityController<GamePlayActivity> controller;
    private GamePlayActivity activity;

    private static Intent level(int level) {
        return new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class).putExtra(GamePlayActivity.EXTRA_LEVEL, level);
    }

    private void open(int level) {
        // setup() takes the activity through create, start and resume, so the target dialog is
        // already showing when open returns.
        controller = Robolectric.buildActivity(GamePlayActivity.class, level(level)).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int image(int id) {
        // Returns the resource id that the ImageView's current drawable was created from, so
        // images can be compared with R.drawable values.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        App.idle(800);
    }

    private String board() {
        // Only filled cells give text here: for level 4 the string holds 8 characters where the
        // manager test's board has 13 cells with 5 blanks.
        return String.join("", App.texts(activity.findViewById(R.id.game_land)));
    }

    private void pick(char ch) {
        GridView grid = activity.findViewById(R.id.answer_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(ch)) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    private void start() {
        // The start button is looked up on the latest dialog, so that dialog must still be the
        // level's target dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.guanqia_start).performClick();
        App.idle(100);
    }

    // Level screen: target dialog, countdown, fills with combo badge, hint prop (count capped at 99), glory road, backs, next level.
    @Test
    public void levelScreen() {
        RewardCupManager.getInstance().updateInfo(30, 100, 10);
        // A stored count of 100 hint props is shown as 99.
        PrefUtil.setKey("key_game_prop_count_1", 100);
        open(4);
        Dialog target = ShadowDialog.getLatestDialog();
        // For level 4 the target dialog lists the level number, its 02:30 limit and X10.
        assertTrue(App.texts(target.getWindow().getDecorView()).containsAll(Arrays.asList("第4关", "02:30答对所有成语", "X10")));
        assertEquals(View.GONE, visibility(R.id.guide_message));
        start();
        // Three seconds after start the timer has dropped from 02:30 to 02:27.
        App.idle(3000);
        assertEquals("02:27", text(R.id.level_name));
        pick('凤');
        assertEquals("画龙睛飞舞手蹈赴", board());
        // The wrong 凤 goes back and leaves no combo showing; the right 点 then shows it, without
        // the timed combo bar, which this level does not show.
        assertEquals(View.GONE, visibility(R.id.combo_container));
        pick('点');
        assertEquals(View.VISIBLE, visibility(R.id.combo_container));
        assertEquals(View.GONE, visibility(R.id.combo_progress));
        assertEquals("99", text(R.id.hint_count));
        click(R.id.hint_prop);
        assertEquals("画龙点睛飞凤舞手蹈赴", board());
        PrefUtil.setKey("key_game_prop_count_1", 1);
        // With one prop left the hint fills 足 and the count drops to 0; the next press only shows
        // a toast and leaves the board as it was.
        click(R.id.hint_prop);
        assertEquals("0", text(R.id.hint_count));
        click(R.id.hint_prop);
        assertEquals("道具不足", ShadowToast.getTextOfLatestToast());
        assertEquals("画龙点睛飞凤舞手足蹈赴", board());
        click(R.id.cup_progress);
        assertEquals(HonorJourneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back does not leave mid-level; it shows a toast saying the top-left button returns to
        // the game hall.
        activity.onBackPressed();
        assertEquals("点击左上角返回游戏大厅，放弃本次挑战。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A new intent for level 5 while paused reloads the screen in place, with a fresh target
        // dialog and level 5's board.
        controller.pause().newIntent(level(5)).resume();
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第5关"));
        assertEquals("守待兔人物海阔空", board());
        click(R.id.back_btn);
        assertTrue(activity.isFinishing());
    }

    // The countdown runs only while no dialog or pause holds it.
    @Test
    public void pauseCount() {
        // Level 2 gives 03:00, and the clock stays there until start is clicked.
        open(2);
        App.idle(2000);
        assertEquals("03:00", text(R.id.level_name));
        start();
        App.idle(2000);
        assertEquals("02:58", text(R.id.level_name));
        activity.findViewById(R.id.setting_icon).performClick();
        Dialog setting = ShadowDialog.getLatestDialog();
        assertTrue(setting instanceof SettingDialog && setting.isShowing());
        // While the settings dialog is showing, five seconds pass without a tick.
        App.idle(5000);
        assertEquals("02:58", text(R.id.level_name));
        setting.findViewById(R.id.close_iv).performClick();
        App.idle(2000);
        assertEquals("02:56", text(R.id.level_name));
        // Three seconds spent paused are not counted either, so four running seconds after start
        // give 02:54.
        controller.pause();
        App.idle(3000);
        controller.resume();
        App.idle(2000);
        assertEquals("02:54", text(R.id.level_name));
    }

    // Combo images by band (1-2, 3-4, 5-7, 8-10, 11-12, 13-16); above level 10 the 5-second bar clears the combo.
    @Test
    public void comboBands() throws Exception {
        // At level 11 a right pick shows the combo bar, and 5.1 seconds without another right
        // answer clear the combo.
        open(11);
        start();
        pick('百');
        assertEquals(View.VISIBLE, visibility(R.id.combo_progress));
        App.idle(5100);
        assertEquals(View.GONE, visibility(R.id.combo_container));
        // The private gamePlayListener is read by reflection so that onComboUpdate can be fed
        // counts 1 to 16 directly, without playing that many idioms.
        Field f = GamePlayActivity.class.getDeclaredField("gamePlayListener");
        f.setAccessible(true);
        int[] titles = {R.drawable.idiom_combo_lj, R.drawable.idiom_combo_ygzq, R.drawable.idiom_combo_srpz,
                R.drawable.idiom_combo_mylz, R.drawable.idiom_combo_xyls, R.drawable.idiom_combo_hcll};
        for (int n = 1; n <= 16; n++) {
            ((GamePlayListener) f.get(activity)).onComboUpdate(n);
            // Each digit of the string is the band index for count n: for n = 5, charAt(4) is '2',
            // giving idiom_combo_srpz; for n = 16 it is '5', giving idiom_combo_hcll.
            assertEquals(titles["0011222333445555".charAt(n - 1) - '0'], image(R.id.combo_idiom));
            // The count image is looked up by name, idiom_combo_ followed by n.
            assertEquals(activity.getResources().getIdentifier("idiom_combo_" + n, "drawable", activity.getPackageName()),
                    image(R.id.combo_count));
        }
    }
}
