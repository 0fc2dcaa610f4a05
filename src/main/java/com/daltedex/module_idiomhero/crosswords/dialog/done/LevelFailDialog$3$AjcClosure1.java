package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LevelFailDialog$3$AjcClosure1 extends AroundClosure {
    public LevelFailDialog$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must hold listener, view and join point in this order, as
        // LevelFailDialog$3.onClick builds it. Otherwise the casts fail.
        LevelFailDialog$3.onClick_aroundBody0((LevelFailDialog$3) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
