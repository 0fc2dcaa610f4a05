/*
 * Drives the module entry point end to end. With level 2 stored as finished, play is given cup
 * figures 30, 100 and 10, and the home screen it opens labels its start button with level 3.
 * Clicking that button opens the level screen, whose target dialog names level 3 and whose cup
 * progress reads 30/100 from the first two figures.
 */
package com.daltedex.module_idiomhero.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class IdiomHeroEntryTest {

    // play stores the cup figures and opens the idiom home, whose start opens the level screen at the next level.
    @Test
    public void playOpensHomeThenNextLevel() {
        // The stored count of finished levels is what both the home button and the level screen
        // add one to.
        PrefUtil.setKey(GamePlayManager.KEY_FINISHED_LEVEL, 2);
        IdiomHeroEntry.play(RuntimeEnvironment.getApplication(), 30, 100, 10);
        TextView start = App.next(HomeActivity.class).findViewById(R.id.start_btn);
        assertEquals("开始闯关  第3关", start.getText().toString());
        start.performClick();
        GamePlayActivity play = App.next(GamePlayActivity.class);
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("第3关"));
        assertEquals("30/100", ((TextView) play.findViewById(R.id.cup_progress_text)).getText().toString());
    }
}
