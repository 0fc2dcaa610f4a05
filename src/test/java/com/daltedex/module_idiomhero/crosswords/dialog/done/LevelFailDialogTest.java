/*
 * Plays level 1 of GamePlayActivity to its time limit to bring up LevelFailDialog, then checks its
 * retry and home buttons. The first failure runs with ads off. SERVER_AD_DURATION is then stored,
 * so the second failure, reached by retrying through the started intent, shows an embedded ad.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.smartdialer.pref.PrefKeys;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class LevelFailDialogTest {

    private static LevelFailDialog timeOut() {
        ShadowDialog.getLatestDialog().findViewById(R.id.guanqia_start).performClick();
        // 181 seconds is one more than the 03:00 limit, so the countdown reaches zero and the fail
        // dialog is the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        return (LevelFailDialog) ShadowDialog.getLatestDialog();
    }

    // Time out -> fail dialog, its ad container hidden with ads off; retry reopens the level with a fresh
    // countdown, now with the embedded ad; home leaves.
    @Test
    public void retryAndHome() {
        // The intent carries no level extra, and the retry below asks for level 1.
        ActivityController<GamePlayActivity> controller = Robolectric.buildActivity(GamePlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)).setup();
        TextView timer = controller.get().findViewById(R.id.level_name);
        LevelFailDialog dialog = timeOut();
        assertTrue(dialog.isShowing());
        assertEquals("00:00", timer.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_view_container).getVisibility());
        dialog.findViewById(R.id.next).performClick();
        assertFalse(dialog.isShowing());
        // Retry dismisses the dialog and starts GamePlayActivity again with level 1.
        Intent retry = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(1, retry.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0));
        PrefUtil.setKey(PrefKeys.SERVER_AD_DURATION, 1800);
        // The retry intent is delivered to the same activity, which resets its clock to 03:00.
        controller.pause().newIntent(retry).resume();
        assertEquals("03:00", timer.getText().toString());
        dialog = timeOut();
        ViewGroup ad = dialog.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // With ads on the container is visible and holds exactly one child.
        assertEquals(1, ad.getChildCount());
        // Home finishes the level screen.
        dialog.findViewById(R.id.iv_home).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
