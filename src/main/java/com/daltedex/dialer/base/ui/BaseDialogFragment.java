package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Drops the dialog's title area; call from onCreateView, before the content is set.
     */
    protected void hideTitle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }
}
