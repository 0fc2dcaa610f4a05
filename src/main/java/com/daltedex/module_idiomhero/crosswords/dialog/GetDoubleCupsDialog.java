/*
 * Shows a scale-in dialog with the given cups text after a plus sign. Back and outside taps cannot
 * close it, only its button can, and the caller's dismiss listener runs afterwards.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;

/** Shows the cups won by the double-reward video; its button closes it. */
public class GetDoubleCupsDialog extends BaseDialog {
    private final String mCups;

    public GetDoubleCupsDialog(Context context, String cups, DialogInterface.OnDismissListener listener) {
        super(context);
        // Set before init, because init reads mCups for the label; for example, "20" shows +20.
        mCups = cups;
        init();
        setOnDismissListener(listener);
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_get_double_cups);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_cups)).setText("+" + mCups);
        findViewById(R.id.btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
