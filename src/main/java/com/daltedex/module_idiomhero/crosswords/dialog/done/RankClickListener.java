/*
 * Handles the rank link on the level-pass dialog through an AspectJ join point. onClick builds a
 * join point from the static part prepared once at class load. It wraps the listener, view and
 * join point in a RankClickClosure and passes that closure to the aspect object. When run, the
 * closure records a click event and opens the ranking screen.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RankClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final LevelPassDialog dialog;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LevelPassDialog.java", RankClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.dialog.done.LevelPassDialog$5", "android.view.View", "view", "", "void"), 183);
    }

    RankClickListener(LevelPassDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog is neither dismissed nor read here, so it stays open under the ranking screen.
     * The JoinPoint argument is unused.
     */
    static final void onClick_aroundBody0(RankClickListener rankClickListener, View view, JoinPoint joinPoint) {
        StatRecorder.recordEvent("path_idiomhero_game", "rank_click");
        IdiomHeroEntry.gotoRanking();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
        // The array order must match the casts in RankClickClosure.run.
        tracer.a(new RankClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
