package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class GuessSongClickClosure extends AroundClosure {
    public GuessSongClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order GuessSongClickListener.onClick builds it.
        GuessSongClickListener.onClick_aroundBody0((GuessSongClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
