/*
 * Click handler for the home fragment's lottery entry. The real work sits in onClick_aroundBody0:
 * it records a stat count of 1 under lottery_home_access_click and opens the lottery activity.
 * onClick only builds an AspectJ join point from the static part prepared at class load. It then
 * hands that join point and its arguments to the tracer as a closure.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LotteryEntryClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart clickJoinPoint = null;
  /**
   * Held so the static body can reach the fragment's host activity when a click arrives.
   */
  final HomeFragment2 fragment;

  static {
    // This runs at class load, so clickJoinPoint is set before any onClick reads it.
    initJoinPoints();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void initJoinPoints() {
    Factory factory = new Factory("HomeFragment2.java", LotteryEntryClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$9",
        "android.view.View", "view", "", "void"), 442);
  }

  LotteryEntryClickListener(HomeFragment2 fragment) {
    this.fragment = fragment;
  }

  static final void onClick_aroundBody0(LotteryEntryClickListener listener, View view, JoinPoint joinPoint) {
    StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_home_access_click", 1);
    IntentUtils.gotoLotteryActivity(listener.fragment.getActivity());
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    // The array order must match the parameters of onClick_aroundBody0: listener, view, then join
    // point.
    Object[] args = {this, view, joinPoint};
    tracer.a(new LotteryEntryClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
