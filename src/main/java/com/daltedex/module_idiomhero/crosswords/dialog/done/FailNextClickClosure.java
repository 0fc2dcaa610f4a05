package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class FailNextClickClosure extends AroundClosure {
    public FailNextClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order FailNextClickListener.onClick builds it.
        FailNextClickListener.onClick_aroundBody0((FailNextClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
