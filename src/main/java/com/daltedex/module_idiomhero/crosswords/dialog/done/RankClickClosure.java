/*
 * Wraps a rank-link click for AspectJ around advice: run ignores its argument, unpacks the
 * listener, view and join point from state, and calls RankClickListener's click body.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

public class RankClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public RankClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        RankClickListener.onClick_aroundBody0((RankClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
