/*
 * Handles the target dialog's start button: it records the start-click stats, plays the click
 * sound and dismisses the dialog.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

class StartClickListener implements View.OnClickListener {
    final TargetDialog dialog;

    StartClickListener(TargetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_dialog_target_start_game", false);
        StatRecorder.recordEvent("path_idiomhero_game", "start_dialog_button_click");
        SoundManager.getSoundManager().playClickEnter();
        // The isShowing check skips dismiss when the dialog has already closed, for example on a
        // repeated tap.
        if(dialog.isShowing()){
            dialog.dismiss();
        }

    }
}
