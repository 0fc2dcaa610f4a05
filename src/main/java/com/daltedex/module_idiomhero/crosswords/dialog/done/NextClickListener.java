/*
 * Handles the next button on the level-pass dialog through an AspectJ join point. onClick builds
 * the join point from a static part prepared once at class load. It wraps the listener, view and
 * join point in a NextClickClosure and passes that closure to the aspect object. When run, the
 * closure calls onClick_aroundBody0, which closes the dialog, records a stat and hands control to
 * the owner.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NextClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final LevelPassDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LevelPassDialog.java", NextClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog$3", "android.view.View", "v", "", "void"), 155);
    }

    NextClickListener(LevelPassDialog dialog) {
        this.dialog = dialog;
    }

    static final void onClick_aroundBody0(NextClickListener nextClickListener, View view, JoinPoint joinPoint) {
        // Dismissing first also destroys any ad presenter before the owner moves on to the next
        // level.
        nextClickListener.dialog.dismiss();
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("event", "pass_dialog_click_next");
        hashMap.put("source", "idiom");
        StatRecorder.record("path_benefit_game", hashMap);

        // Without a registered listener the dialog only closes, and nothing here advances the
        // level.
        if (nextClickListener.dialog.mOnClickListener != null) {
            nextClickListener.dialog.mOnClickListener.onNext();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The array order must match the casts in NextClickClosure.run.
        tracer.a(new NextClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
