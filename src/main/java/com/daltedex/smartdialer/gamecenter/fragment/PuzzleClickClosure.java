package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PuzzleClickClosure extends AroundClosure {
    public PuzzleClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order PuzzleClickListener.onClick builds it.
        PuzzleClickListener.onClick_aroundBody0((PuzzleClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
