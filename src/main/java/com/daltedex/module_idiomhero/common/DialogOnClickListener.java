package com.daltedex.module_idiomhero.common;

/**
 * Callbacks of the game's dialogs; override the ones needed.
 */
public abstract class DialogOnClickListener {
    public void onDismiss() {
    }

    public void onCloseClick() {
    }

    public void onBottomClick() {
    }
}
