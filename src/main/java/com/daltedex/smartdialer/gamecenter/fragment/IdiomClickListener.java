/*
 * Handles a tap on the idiom game tile. onClick puts the listener, the view and a join point into
 * a closure for the aspect entry point. onClick_aroundBody0 reads the stored current and total
 * cups and passes them, with the fragment's idiom reward, to IdiomHeroEntry.play. It then disables
 * the tile and records a usage event.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class IdiomClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final GameBodyFragment host;

   IdiomClickListener(GameBodyFragment fragment) {
      this.host = fragment;
   }

   // Routes the click through the tracing aspect
   @Override
   public void onClick(View view) {
      com.cloud.autotrack.tracer.aspect.b.a().a(new IdiomClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
   }

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("GameBodyFragment.java", IdiomClickListener.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$2", "android.view.View", "v", "", "void"), 150);
   }

   static final void onClick_aroundBody0(IdiomClickListener listener, View view, JoinPoint joinPoint) {
      // Unset counts read as 0. mIdiomRewardCup stays 0 unless bindData has seen an idiom entry,
      // and the default list from fetchData has none.
      int curCups = PrefUtil.getKeyInt("key_cups_count", 0);
      int curTotalCups = PrefUtil.getKeyInt("key_cups_total_count", 0);
      IdiomHeroEntry.play(listener.host.getContext(), curCups, curTotalCups, listener.host.mIdiomRewardCup);
      listener.host.mIdiomView.setEnabled(false);
      StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "idiomhero");
   }
}
