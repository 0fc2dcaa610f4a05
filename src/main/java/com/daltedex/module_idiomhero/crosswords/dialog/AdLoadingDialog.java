package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.daltedex.module_idiomhero.R;

/** A spinner with "加载中" shown while a request or an ad is on its way. */
public class AdLoadingDialog extends Dialog {

    public AdLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad_loading);
    }

    /** Outside taps no longer close it. */
    public void setDialogTouchUnCancelable() {
        setCanceledOnTouchOutside(false);
    }
}
