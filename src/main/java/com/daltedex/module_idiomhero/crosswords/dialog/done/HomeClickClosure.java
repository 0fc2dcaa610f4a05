/*
 * Wraps a home-icon click so AspectJ around advice can proceed with it: run ignores its argument,
 * unpacks the listener, view and join point kept in state, and calls HomeClickListener's click
 * body.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

public class HomeClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public HomeClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        HomeClickListener.onClick_aroundBody0((HomeClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
