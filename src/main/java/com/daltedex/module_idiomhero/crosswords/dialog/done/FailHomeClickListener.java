/*
 * Handles a tap on the fail dialog's home button. The static part of the join point is built once,
 * when the class loads. Each click builds a fresh join point from it and passes this, the view and
 * that join point to a FailHomeClickClosure, which goes to the tracer. onClick_aroundBody0 holds
 * the real action: it dismisses the dialog, then calls onHome if a listener is set.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FailHomeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickJoinPoint = null;

    /**
     * Set once by the constructor. The body reads both dismiss and mOnClickListener through it.
     */
    final LevelFailDialog dialog;

    static {
        initJoinPoints();
    }

    // 切面埋点用的连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("LevelFailDialog.java", FailHomeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.done.LevelFailDialog$3",
                "android.view.View", "view", "", "void"), 67);
    }

    FailHomeClickListener(LevelFailDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(FailHomeClickListener listener, View view, JoinPoint joinPoint) {
        // Dismiss runs before onHome, so the dialog's ad presenter is released first. With a null
        // listener the tap only closes the dialog.
        listener.dialog.dismiss();
        if (listener.dialog.mOnClickListener != null) {
            listener.dialog.mOnClickListener.onHome();
        }
    }

    // 点击经由 autotrack 切面执行 onClick_aroundBody0
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // Keep the order this, view, joinPoint. FailHomeClickClosure.run casts
        // state[0..2] in that order.
        Object[] args = {this, view, joinPoint};
        tracer.a(new FailHomeClickClosure(args).linkClosureAndJoinPoint(69648));
    }
}
