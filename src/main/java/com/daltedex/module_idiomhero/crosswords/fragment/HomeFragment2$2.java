package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import org.aspectj.a.b.b;
import org.aspectj.lang.a;

class HomeFragment2$2 implements View.OnClickListener {
  private static a.a_2 ajc$tjp_0 = null;
  final HomeFragment2 this$0;

  static {
    ajc$preClinit();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void ajc$preClinit() {
    b factory;
    ajc$tjp_0 = (factory = new b("HomeFragment2.java", HomeFragment2$2.class))
        .a("method-execution",
        factory.a("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$2",
        "android.view.View", "v", "", "void"), 252);
  }

  HomeFragment2$2(HomeFragment2 fragment) {
    this$0 = fragment;
  }

  static final void onClick_aroundBody0(HomeFragment2$2 listener, View view, a joinPoint) {
    // Unlike HomeFragment2$1, this path does not disable the entry first, so each quick repeated
    // tap calls mPetsEntryClick.
    listener.this$0.mPetsEntryClick();
  }

  @Override
  public void onClick(View paramView) {
    // The args order here must match onClick_aroundBody0's parameters: listener, view, join point.
    a joinPoint = b.a(ajc$tjp_0, this, this, paramView);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, paramView, joinPoint};
    tracer.a(new HomeFragment2$2$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
