package com.daltedex.module_idiomhero.crosswords.fragment;

import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.utils.IntentUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HomeFragment2$9 implements View.OnClickListener {
  private static JoinPoint.StaticPart ajc$tjp_0 = null;
  final HomeFragment2 this$0;

  static {
    // This runs at class load, so ajc$tjp_0 is set before any onClick reads it.
    ajc$preClinit();
  }

  // Registers the onClick join point for the tracing aspect.
  private static void ajc$preClinit() {
    Factory factory;
    ajc$tjp_0 = (factory = new Factory("HomeFragment2.java", HomeFragment2$9.class))
        .makeSJP("method-execution",
        factory.makeMethodSig("1", "onClick", "com.daltedex.module_idiomhero.crosswords.fragment.HomeFragment2$9",
        "android.view.View", "view", "", "void"), 442);
  }

  HomeFragment2$9(HomeFragment2 fragment) {
    this$0 = fragment;
  }

  static final void onClick_aroundBody0(HomeFragment2$9 listener, View view, JoinPoint joinPoint) {
    // The click is recorded with a count of 1 before navigation, so it is logged even if the
    // lottery screen never opens.
    StatRecorder.record(StatConstants.MATRIX_PATH, "lottery_home_access_click", Integer.valueOf(1));
    IntentUtils.gotoLotteryActivity(listener.this$0.getActivity());
  }

  @Override
  public void onClick(View paramView) {
    // Change click behaviour in onClick_aroundBody0, not here. This method only packs its
    // arguments in that method's parameter order.
    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, paramView);
    com.cloud.autotrack.tracer.aspect.b tracer = com.cloud.autotrack.tracer.aspect.b.a();
    Object[] args = {this, paramView, joinPoint};
    tracer.a(new HomeFragment2$9$AjcClosure1(args).linkClosureAndJoinPoint(69648));
  }
}
