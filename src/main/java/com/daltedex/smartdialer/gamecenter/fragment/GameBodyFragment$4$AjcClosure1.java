package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class GameBodyFragment$4$AjcClosure1 extends AroundClosure {
    public GameBodyFragment$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order GameBodyFragment$4.onClick builds it.
        Object[] state = this.state;
        GameBodyFragment$4.onClick_aroundBody0((GameBodyFragment$4) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
