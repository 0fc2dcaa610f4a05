package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class FailHomeClickClosure extends AroundClosure {
    public FailHomeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state must hold listener, view and join point in this order, as
        // FailHomeClickListener.onClick builds it. Otherwise the casts fail.
        FailHomeClickListener.onClick_aroundBody0((FailHomeClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
