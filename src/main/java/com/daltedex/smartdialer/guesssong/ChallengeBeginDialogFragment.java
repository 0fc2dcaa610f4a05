/*
 * A non-cancelable dialog that closes only through its bottom button. The button dismisses the
 * dialog and then calls the listener passed to newInstance, if one was given.
 */
package com.daltedex.smartdialer.guesssong;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.module_idiomhero.common.DialogOnClickListener;
import com.game.matrix_crazygame.R;

/**
 * Shown when the first question has loaded; its button starts the challenge.
 */
public class ChallengeBeginDialogFragment extends BaseDialogFragment {

    private DialogOnClickListener mListener;

    public static ChallengeBeginDialogFragment newInstance(DialogOnClickListener listener) {
        ChallengeBeginDialogFragment dialog = new ChallengeBeginDialogFragment();
        dialog.mListener = listener;
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.hideTitle();
        // Inflates with a null parent, so the root layout parameters in the XML are not applied.
        return inflater.inflate(R.layout.dlg_challenge_begin, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.bottom_btn).setOnClickListener(v -> {
            // Dismisses with state loss allowed, so a tap after the activity has saved its state
            // still closes the dialog before control passes to the listener.
            dismissAllowingStateLoss();
            if (mListener != null) {
                mListener.onBottomClick();
            }
        });
    }
}
