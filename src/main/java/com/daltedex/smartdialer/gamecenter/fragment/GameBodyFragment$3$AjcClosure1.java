package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class GameBodyFragment$3$AjcClosure1 extends AroundClosure {
    public GameBodyFragment$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order GameBodyFragment$3.onClick builds it.
        Object[] state = this.state;
        GameBodyFragment$3.onClick_aroundBody0((GameBodyFragment$3) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
