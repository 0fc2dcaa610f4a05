/*
 * newInstance stores the listener, the all-passed flag and the cups won, and makes the dialog
 * non-cancelable. onViewCreated reads the flag to pick the title and the button's text and action.
 * The button either finishes the host activity or calls the listener, and in both cases then
 * dismisses the dialog.
 */
package com.daltedex.smartdialer.guesssong;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.game.matrix_crazygame.R;

/**
 * Shown after a right answer with the cups won. Its button goes on to the next question; when all
 * songs are passed it leaves the game instead.
 */
public class ChallengeSucDialogFragment extends BaseDialogFragment {

    private DialogOnClickListener mListener;
    private boolean mAllPassed;
    private int mCups;

    public static ChallengeSucDialogFragment newInstance(DialogOnClickListener listener, boolean allPassed, int cups) {
        ChallengeSucDialogFragment dialog = new ChallengeSucDialogFragment();
        dialog.mListener = listener;
        dialog.mAllPassed = allPassed;
        dialog.mCups = cups;
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        return inflater.inflate(R.layout.dlg_challenge_suc, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.title)).setText(mAllPassed ? "恭喜你，全部歌曲都猜对啦！" : "恭喜过关！");
        ((TextView) view.findViewById(R.id.cups_tv)).setText(String.format("奖杯 +%d", mCups));
        // With cups 5 the label reads 奖杯 +5. The title and the button below both follow
        // mAllPassed, so they always change together.
        TextView button = view.findViewById(R.id.bottom_btn);
        button.setText(mAllPassed ? "返回游戏大厅" : "下一关");
        button.setOnClickListener(v -> {
            // When all songs are passed but the activity is already gone, the listener is called
            // instead.
            if (mAllPassed && getActivity() != null) {
                getActivity().finish();
            } else if (mListener != null) {
                mListener.onBottomClick();
            }
            // Dismissed after the action, so the listener runs while the dialog is still showing.
            dismissAllowingStateLoss();
        });
    }
}
