package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

public class HomeClickClosure extends org.aspectj.a.a.a {
    public HomeClickClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.a.a.a
    public Object run(Object[] args) {
        // Reads the captured state, not args: listener, view, join point.
        Object[] state = this.state;
        HomeClickListener.onClick_aroundBody0((HomeClickListener) state[0], (View) state[1], (org.aspectj.lang.a) state[2]);
        return null;
    }
}
