/*
 * Handles the home icon on the level-pass dialog by routing the click through an AspectJ join
 * point. onClick builds the join point from a static part prepared once at class load. It wraps
 * the listener, view and join point in a HomeClickClosure and passes that closure to the aspect
 * object. When run, the closure calls onClick_aroundBody0, which records two stat events and asks
 * the dialog to start its reward ad.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final LevelPassDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LevelPassDialog.java", HomeClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog$2", "android.view.View", "view", "", "void"), 142);
    }

    HomeClickListener(LevelPassDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Holds the real click work, and the JoinPoint argument is not read. It records a
     * double-reward click and calls initAD. Nothing here navigates home or dismisses the dialog.
     */
    static final void onClick_aroundBody0(HomeClickListener homeClickListener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_idiomhero_game", "finish_dialog_back_click");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("event", "pass_dialog_click_double");
        hashMap.put("source", "idiom");
        StatRecorder.record("path_benefit_game", hashMap);

        // initAD returns at once when ads are off, so in that case the click only records stats.
        homeClickListener.dialog.initAD();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The state array order (listener, view, join point) must match the casts in
        // HomeClickClosure.run, or run fails with a ClassCastException.
        tracer.a(new HomeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
