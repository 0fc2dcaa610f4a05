/*
 * Opens the settings dialog from GamePlayActivity. It checks that the music and sound switches are
 * saved to prefs and that the background music and click sound follow them. It also checks that
 * the rows open BrowserActivity pages and that a reopened dialog shows the saved state. Sounds are
 * observed on the SoundPool inside the SoundManager singleton through Robolectric's shadow.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.widget.ToggleButton;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import testsupport.App;
import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class SettingDialogTest {

    // Settings from the level screen: switches persist and the sounds obey them; rows open their pages; close.
    @Test
    public void switchesSoundsAndPages() throws Exception {
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class).setup();
        GamePlayActivity activity = controller.get();
        // mSoundPool is private, so reflection is used to reach it and read which resources were
        // played.
        Field f = SoundManager.class.getDeclaredField("mSoundPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(SoundManager.getSoundManager()));
        // Clearing first drops the sounds played during setup, so the check below sees only what
        // resume plays.
        pool.clearPlayed();
        controller.pause().resume();
        assertTrue(pool.wasResourcePlayed(R.raw.idiom_bgm));
        activity.findViewById(R.id.setting_icon).performClick();
        SettingDialog dialog = (SettingDialog) ShadowDialog.getLatestDialog();
        ToggleButton music = dialog.findViewById(R.id.music_toggle);
        ToggleButton sound = dialog.findViewById(R.id.sound_toggle);
        // Both switches start on.
        assertTrue(music.isChecked() && sound.isChecked());
        music.performClick();
        sound.performClick();
        // With defaults of true, this passes only if false was actually stored under both keys.
        assertFalse(PrefUtil.getKeyBoolean("PLAY_BGM", true) || PrefUtil.getKeyBoolean("PLAY_SHORT", true));
        pool.clearPlayed();
        // With music off, resume does not start the background track; with sound off, the hint
        // prop plays no click.
        controller.pause().resume();
        activity.findViewById(R.id.hint_prop).performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.idiom_bgm) || pool.wasResourcePlayed(R.raw.idiom_click));
        // With sound back on the hint click plays, while the music, still off, stays silent.
        sound.performClick();
        activity.findViewById(R.id.hint_prop).performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.idiom_click));
        assertFalse(pool.wasResourcePlayed(R.raw.idiom_bgm));
        int[] rows = {R.id.ll_agreement, R.id.ll_privacy, R.id.ll_logout};
        String[] titles = {"注销规则", "隐私政策", "用户协议"};
        for (int i = 0; i < rows.length; i++) {
            // Each row starts BrowserActivity with the title at the same index in titles, passed
            // as target_forward_title.
            dialog.findViewById(rows[i]).performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("target_forward_title"));
        }
        dialog.findViewById(R.id.close_iv).performClick();
        App.idle(100);
        assertFalse(dialog.isShowing());
        activity.findViewById(R.id.setting_icon).performClick();
        // Reopening the dialog shows music still off, read back from the saved switch.
        assertFalse(((ToggleButton) ShadowDialog.getLatestDialog().findViewById(R.id.music_toggle)).isChecked());
    }
}
