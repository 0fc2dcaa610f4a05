/*
 * Routes taps on HomeFragment2's pets label through the tracing aspect before the pets entry
 * opens. onClick builds a join point from the shared clickJoinPoint, packs listener, view and join
 * point into a PetsLabelClickClosure and hands it to the tracer; the closure's run calls
 * onClick_aroundBody0, which calls fragment.onPetsEntryClick.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PetsLabelClickListener implements View.OnClickListener {
  /**
   * Set once by the static initializer, before any instance exists, and shared by every instance.
   */
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final HomeFragment2 fragment;

  static {
    initJoinPoints();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void initJoinPoints() {
    Factory factory = new Factory("HomeFragment2.java", PetsLabelClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$2",
        "android.view.View", "v", "", "void"), 252);
  }

  PetsLabelClickListener(HomeFragment2 fragment) {
    this.fragment = fragment;
  }

  static final void onClick_aroundBody0(PetsLabelClickListener listener, View view, JoinPoint joinPoint) {
    // Unlike PetsEntryClickListener, this path does not disable the entry first, so each quick repeated
    // tap calls onPetsEntryClick.
    listener.fragment.onPetsEntryClick();
  }

  @Override
  public void onClick(View view) {
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    // The order listener, view, join point must match the casts in PetsLabelClickClosure.run, or
    // they throw ClassCastException.
    Object[] args = {this, view, joinPoint};
    tracer.a(new PetsLabelClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
