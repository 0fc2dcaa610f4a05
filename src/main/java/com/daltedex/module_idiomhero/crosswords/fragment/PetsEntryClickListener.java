package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PetsEntryClickListener implements View.OnClickListener {
  private static JoinPoint.StaticPart clickJoinPoint = null;
  final HomeFragment2 fragment;

  static {
    initJoinPoints();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void initJoinPoints() {
    Factory factory = new Factory("HomeFragment2.java", PetsEntryClickListener.class);
    clickJoinPoint = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$1",
        "android.view.View", "v", "", "void"), 234);
  }

  PetsEntryClickListener(HomeFragment2 fragment) {
    this.fragment = fragment;
  }

  static final void onClick_aroundBody0(PetsEntryClickListener listener, View view, JoinPoint joinPoint) {
    // The entry is disabled before the click is handled, so further taps are ignored until it is
    // enabled again. EnablePetsEntryRunnable is posted to run 800 ms later.
    listener.fragment.mPetsEntry.setEnabled(false);
    listener.fragment.mPetsEntry.postDelayed(new EnablePetsEntryRunnable(listener), 800L);
    listener.fragment.onPetsEntryClick();
  }

  @Override
  public void onClick(View view) {
    // The click logic lives in onClick_aroundBody0. The args array must stay in its parameter
    // order: listener, view, join point.
    JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, view, joinPoint};
    tracer.a(new PetsEntryClickClosure(args).linkClosureAndJoinPoint(69648));
  }
}
