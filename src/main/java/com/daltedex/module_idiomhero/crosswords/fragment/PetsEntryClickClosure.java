package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class PetsEntryClickClosure extends AroundClosure {
    public PetsEntryClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order PetsEntryClickListener.onClick builds it.
        PetsEntryClickListener.onClick_aroundBody0((PetsEntryClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
