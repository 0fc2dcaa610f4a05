/*
 * Handles a tap on the coming-soon tile. onClick puts the listener, the view and a new join point
 * into a closure and passes it to the aspect entry point. onClick_aroundBody0 holds the handling:
 * a fixed toast shown through the host fragment's context, and a game-center usage event. The
 * static join point part is built once when the class loads and is shared by every instance.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ComingSoonClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final GameBodyFragment host;

   ComingSoonClickListener(GameBodyFragment fragment) {
      this.host = fragment;
   }

   // Routes the click through the tracing aspect
   @Override
   public void onClick(View view) {
      com.cloud.autotrack.tracer.aspect.b.a().a(new ComingSoonClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
   }

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("GameBodyFragment.java", ComingSoonClickListener.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$5", "android.view.View", "v", "", "void"), 178);
   }

   /**
    * getContext() returns a context only while the host fragment is attached. Unlike the game
    * tiles, this view is not disabled here, so each tap repeats the toast and the event.
    */
   static final void onClick_aroundBody0(ComingSoonClickListener listener, View view, JoinPoint joinPoint) {
      ToastUtil.showMessage(listener.host.getContext(), "尚未开放，敬请期待～");
      StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "planefactory");
   }
}
