package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class HomeFragment2$9$AjcClosure1 extends AroundClosure {
    public HomeFragment2$9$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order HomeFragment2$9.onClick builds it.
        Object[] state = this.state;
        HomeFragment2$9.onClick_aroundBody0((HomeFragment2$9) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
