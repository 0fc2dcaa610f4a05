package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class LevelFailDialog$2$AjcClosure1 extends AroundClosure {
    public LevelFailDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order LevelFailDialog$2.onClick builds it.
        Object[] state = this.state;
        LevelFailDialog$2.onClick_aroundBody0((LevelFailDialog$2) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
