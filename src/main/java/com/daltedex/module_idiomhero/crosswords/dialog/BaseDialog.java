package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.daltedex.module_idiomhero.R;

/**
 * Untitled, transparent, scale-in dialog. Subclasses set their content in init(), which they call
 * from their constructor.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_scale);
        mContext = context;
    }

    protected abstract void init();
}
