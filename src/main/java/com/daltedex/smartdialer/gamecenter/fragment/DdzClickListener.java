/*
 * Handles a tap on the tile for the CODE_LANDLORDS game. onClick puts the listener, the view and a
 * join point into a closure and passes it to the aspect entry point. onClick_aroundBody0 starts
 * DdzActivity from the host's activity, disables the tile and records a usage event. The static
 * join point part is created once, at class load.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.smartdialer.gamecenter.activity.DdzActivity;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DdzClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final GameBodyFragment host;

   DdzClickListener(GameBodyFragment fragment) {
      this.host = fragment;
   }

   // Routes the click through the tracing aspect
   @Override
   public void onClick(View view) {
      com.cloud.autotrack.tracer.aspect.b.a().a(new DdzClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
   }

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("GameBodyFragment.java", DdzClickListener.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$4", "android.view.View", "v", "", "void"), 170);
   }

   static final void onClick_aroundBody0(DdzClickListener listener, View view, JoinPoint joinPoint) {
      DdzActivity.start(listener.host.getActivity());
      // A disabled view does not dispatch clicks, so a second tap cannot start the activity again.
      // Only GameBodyFragment.refresh() turns the tile back on.
      listener.host.mDdzView.setEnabled(false);
      StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "happy_landlord");
   }
}
