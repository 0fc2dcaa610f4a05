/*
 * Handles a tap on the puzzle tile. onClick puts the listener, the view and a join point into a
 * closure for the aspect entry point. onClick_aroundBody0 reads the stored current and total cups
 * and bundles them with the fragment's puzzle reward in a CupBean. It opens the game entry dialog
 * on the host's activity, then disables the tile and records a usage event.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PuzzleClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final GameBodyFragment host;

   PuzzleClickListener(GameBodyFragment fragment) {
      this.host = fragment;
   }

   // Routes the click through the tracing aspect
   @Override
   public void onClick(View view) {
      com.cloud.autotrack.tracer.aspect.b.a().a(new PuzzleClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
   }

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("GameBodyFragment.java", PuzzleClickListener.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$3", "android.view.View", "v", "", "void"), 160);
   }

   static final void onClick_aroundBody0(PuzzleClickListener listener, View view, JoinPoint joinPoint) {
      int curCups = PrefUtil.getKeyInt("key_cups_count", 0);
      int curTotalCups = PrefUtil.getKeyInt("key_cups_total_count", 0);
      // mPuzzleRewardCup stays 0 unless bindData has seen a puzzle entry, which the default list
      // does not include. The tile is disabled after the dialog call and stays off until refresh()
      // runs.
      GameLogic.showGameEntryDialog(listener.host.getActivity(), new CupBean(curCups, curTotalCups, listener.host.mPuzzleRewardCup));
      listener.host.mPuzzleView.setEnabled(false);
      StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "puzzle");
   }
}
