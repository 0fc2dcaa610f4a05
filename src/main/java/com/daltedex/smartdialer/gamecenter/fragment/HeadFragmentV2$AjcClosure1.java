package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class HeadFragmentV2$AjcClosure1 extends AroundClosure {
    public HeadFragmentV2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order HeadFragmentV2.onClick builds it.
        Object[] state = this.state;
        HeadFragmentV2.onClick_aroundBody0((HeadFragmentV2) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
