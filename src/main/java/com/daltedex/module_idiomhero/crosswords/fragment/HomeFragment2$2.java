package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeFragment2$2 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final HomeFragment2 this$0;

  static {
    ajc$preClinit();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void ajc$preClinit() {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("HomeFragment2.java", HomeFragment2$2.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$2",
        "android.view.View", "v", "", "void"), 252);
  }

  HomeFragment2$2(HomeFragment2 fragment) {
    this$0 = fragment;
  }

  static final void onClick_aroundBody0(HomeFragment2$2 listener, View view, JoinPoint joinPoint) {
    // Unlike HomeFragment2$1, this path does not disable the entry first, so each quick repeated
    // tap calls mPetsEntryClick.
    listener.this$0.mPetsEntryClick();
  }

  @Override
  public void onClick(View paramView) {
    // The args order here must match onClick_aroundBody0's parameters: listener, view, join point.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, paramView, joinPoint};
    tracer.a(new HomeFragment2$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
