/*
 * Checks, under Robolectric on a fully set-up DdzActivity, how the player view's soft-input dialog
 * and end dialog react to button presses and to results reported straight to reportSoftInputStr.
 * The helper press clicks a child of the player view, takes the newest AlertDialog, may type into
 * it and press a button, then drains the main looper before the test asserts.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.daltedex.smartdialer.gamecenter.activity.DdzActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppRunner;

@RunWith(AppRunner.class)
public class UnityPlayerTest {
    private DdzActivity ddz;
    private UnityPlayer player;

    @Before
    public void setUp() {
        ddz = Robolectric.buildActivity(DdzActivity.class).setup().get();
        // mUnityPlayer and mInputString are not public, so this test must stay in package
        // com.unity3d.player to reach them.
        player = ddz.mUnityPlayer;
    }

    /**
     * Child 1 is the input button and child 2 the end button, in the order the player view adds
     * them; a button of 0 presses nothing and a null typed leaves the text alone.
     */
    private AlertDialog press(int child, int button, String typed) {
        player.getChildAt(child).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (typed != null) {
            ((EditText) shadowOf(dialog).getView()).setText(typed);
        }
        if (button != 0) {
            dialog.getButton(button).performClick();
            // Runs work posted by the click, so the assertions see the dialog dismissed or the
            // activity finishing.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return dialog;
    }

    // soft input ends through UnityPlayer$11: a string is kept, cancel restores, only close code 1 closes
    @Test
    public void softInputEndsThroughUnityPlayer11() {
        press(1, DialogInterface.BUTTON_POSITIVE, "王炸");
        assertEquals("王炸", player.mInputString);
        AlertDialog dialog = press(1, DialogInterface.BUTTON_NEGATIVE, "对子");
        assertEquals("王炸", player.mInputString);
        assertFalse(dialog.isShowing());
        dialog = press(1, 0, null);
        // Reopening pre-fills the box with the last kept text, "王炸".
        assertEquals("王炸", ((EditText) shadowOf(dialog).getView()).getText().toString());
        player.reportSoftInputStr("顺子", 0, false);
        assertEquals("顺子", player.mInputString);
        // With cancel set, the string goes back to the text the dialog opened with ("王炸"), but
        // close code 0 leaves the dialog showing.
        player.reportSoftInputStr("炸弹", 0, true);
        assertEquals("王炸", player.mInputString);
        assertTrue(dialog.isShowing());
        player.reportSoftInputStr(null, 1, false);
        assertEquals("王炸", player.mInputString);
        assertFalse(dialog.isShowing());
    }

    // the stand-in's end dialog button runs UnityPlayer$13, which ends the player and its activity
    @Test
    public void endDialogButtonReachesD() {
        AlertDialog input = press(1, 0, null);
        press(2, DialogInterface.BUTTON_POSITIVE, null);
        assertFalse(input.isShowing());
        assertTrue(ddz.isFinishing());
    }
}
