/*
 * Builds and shows a plain, untitled puzzle entry dialog from a CupBean and the puzzle names
 * ModelManager currently holds. The dialog's close view dismisses it.
 */
package com.daltedex.module_pixelpaint.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.game.matrix_crazygame.R;

import java.util.List;

public class GameLogic {

    /** The puzzle's entry dialog: the player's cups, the reward of one puzzle and the catalogue. */
    public static void showGameEntryDialog(Activity activity, CupBean cupBean) {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_puzzle_entry);
        ((TextView) dialog.findViewById(R.id.puzzle_cups_tv)).setText(String.format("我的奖杯：%d/%d", cupBean.cups, cupBean.totalCups));
        ((TextView) dialog.findViewById(R.id.puzzle_reward_tv)).setText(String.format("每完成一幅拼图奖励%d个奖杯", cupBean.rewardCups));
        // Read when the dialog is shown. If the catalogue has not loaded, the list is empty and
        // the text shows 0 puzzles with nothing after the colon.
        List<String> names = ModelManager.getInstance().getPuzzleNames();
        ((TextView) dialog.findViewById(R.id.puzzle_list_tv)).setText(String.format("共%d幅拼图：%s", names.size(), TextUtils.join("、", names)));
        dialog.findViewById(R.id.puzzle_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
