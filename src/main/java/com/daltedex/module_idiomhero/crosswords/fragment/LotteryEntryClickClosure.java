package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LotteryEntryClickClosure extends AroundClosure {
    public LotteryEntryClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order LotteryEntryClickListener.onClick builds it.
        LotteryEntryClickListener.onClick_aroundBody0((LotteryEntryClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
