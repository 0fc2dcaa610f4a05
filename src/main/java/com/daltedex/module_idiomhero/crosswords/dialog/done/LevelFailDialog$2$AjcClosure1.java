package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.a.a.a;

public class LevelFailDialog$2$AjcClosure1 extends a {
    public LevelFailDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds listener, view and join point, in the order LevelFailDialog$2.onClick builds it.
        Object[] state = this.state;
        LevelFailDialog$2.onClick_aroundBody0((LevelFailDialog$2) state[0], (View) state[1], (org.aspectj.lang.a) state[2]);
        return null;
    }
}
