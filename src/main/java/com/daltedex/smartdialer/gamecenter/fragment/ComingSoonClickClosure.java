package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ComingSoonClickClosure extends AroundClosure {
    public ComingSoonClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order ComingSoonClickListener.onClick builds it.
        ComingSoonClickListener.onClick_aroundBody0((ComingSoonClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
