package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeFragment2$1 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final HomeFragment2 this$0;

  static {
    ajc$preClinit();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void ajc$preClinit() {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("HomeFragment2.java", HomeFragment2$1.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$1",
        "android.view.View", "v", "", "void"), 234);
  }

  HomeFragment2$1(HomeFragment2 fragment) {
    this$0 = fragment;
  }

  static final void onClick_aroundBody0(HomeFragment2$1 listener, View view, JoinPoint joinPoint) {
    // The entry is disabled before the click is handled, so further taps are ignored until it is
    // enabled again. HomeFragment2$1$1 is posted to run 800 ms later.
    listener.this$0.mPetsEntry.setEnabled(false);
    listener.this$0.mPetsEntry.postDelayed(new HomeFragment2$1$1(listener), 800L);
    listener.this$0.mPetsEntryClick();
  }

  @Override
  public void onClick(View paramView) {
    // The click logic lives in onClick_aroundBody0. The args array must stay in its parameter
    // order: listener, view, join point.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, paramView, joinPoint};
    tracer.a(new HomeFragment2$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
