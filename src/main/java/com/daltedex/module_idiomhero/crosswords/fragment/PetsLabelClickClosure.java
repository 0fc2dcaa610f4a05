package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PetsLabelClickClosure extends AroundClosure {
    public PetsLabelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order PetsLabelClickListener.onClick builds it.
        PetsLabelClickListener.onClick_aroundBody0((PetsLabelClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
