/*
 * Wraps a next-button click for AspectJ around advice: run ignores its argument, unpacks the
 * listener, view and join point from state, and calls NextClickListener's click body.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

public class NextClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public NextClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        NextClickListener.onClick_aroundBody0((NextClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
