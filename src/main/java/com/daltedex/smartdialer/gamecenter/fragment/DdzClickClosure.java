package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DdzClickClosure extends AroundClosure {
    public DdzClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order DdzClickListener.onClick builds it.
        DdzClickListener.onClick_aroundBody0((DdzClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
