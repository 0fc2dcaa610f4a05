/*
 * Runs GamePlayManager without an activity, on a bare WordMapGridLayout board and a GridView of
 * answer characters. Listener callbacks are recorded in one string so their order can be asserted.
 * Level 4 is played through a wrong pick, right picks, a misplaced pick, hints and a pick after
 * the pass, and a second test checks the level after the last one.
 */
package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.GridView;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class GamePlayManagerTest {
    private final StringBuilder events = new StringBuilder();
    private final Context context = RuntimeEnvironment.getApplication();
    private final WordMapGridLayout land = new WordMapGridLayout(context, null);
    private final GridView grid = new GridView(context);

    /**
     * Reads the board in child order, one character per cell with _ for an empty cell, so a
     * position here matches the index given to getChildAt.
     */
    private String board() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < land.getChildCount(); i++) {
            CharSequence t = ((TextView) land.getChildAt(i)).getText();
            s.append(t.length() == 0 ? "_" : t);
        }
        return s.toString();
    }

    /**
     * Clicks every grid item equal to the boxed char, so a character offered twice is picked
     * twice.
     */
    private void pick(char ch) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (grid.getAdapter().getItem(i).equals(ch)) {
                grid.performItemClick(null, i, i);
            }
        }
    }

    // Right idiom locks and raises the combo, wrong hands back and clears it; hint takes a misplaced copy; pass stores the level.
    @Test
    public void fillsCheckHintAndPass() {
        GamePlayManager manager = new GamePlayManager(context, new GamePlayEventListener() {
            public void onGamePassed() {
                events.append("passed");
            }

            public void onGameFailed() {
            }
        });
        manager.setGamePlayListener(new GamePlayListener() {
            public void hideGuide() {
                events.append("guide ");
            }

            public void onComboUpdate(int combo) {
                events.append(combo).append(' ');
            }
        });
        // initData loads the level before the board and grid are built from it; in the next test
        // it returns false for a level that has no data.
        manager.initData(4);
        manager.initGameLand(land);
        manager.initAnswerGrid(grid);
        // The first pick hides the guide; 凤 is wrong for the selected blank, so it goes back, the
        // board is unchanged and the combo resets to 0.
        pick('凤');
        assertEquals("画龙_睛飞_舞手_蹈赴__", board());
        pick('点');
        pick('凤');
        land.getChildAt(11).performClick();
        pick('火');
        assertEquals("画龙点睛飞凤舞手_蹈赴火_", board());
        // Selecting cell 12 makes the hint move the 火 already on cell 11 there rather than add a
        // new one.
        land.getChildAt(12).performClick();
        manager.fillAnswer();
        assertEquals("画龙点睛飞凤舞手_蹈赴_火", board());
        manager.fillAnswer();
        manager.fillAnswer();
        assertEquals("画龙点睛飞凤舞手足蹈赴汤火", board());
        // Input after the pass adds no event, as the final event string shows.
        pick('凤');
        manager.fillAnswer();
        // Combos 1 and 2 come from the picks 点 and 凤; 3 and 4 come from the idioms that the hints
        // of 足 and 汤 complete.
        assertEquals("guide 0 1 2 3 4 passed", events.toString());
        assertEquals(5, GamePlayManager.getNextLevel());
    }

    // After the last level of the file it is replayed.
    @Test
    public void nextLevelAfterLast() {
        // With 12 stored as finished the next level stays 12, and initData(13) returns false
        // because level 13 has no data.
        PrefUtil.setKey(GamePlayManager.KEY_FINISHED_LEVEL, 12);
        assertEquals(12, GamePlayManager.getNextLevel());
        assertFalse(new GamePlayManager(context, null).initData(13));
    }
}
