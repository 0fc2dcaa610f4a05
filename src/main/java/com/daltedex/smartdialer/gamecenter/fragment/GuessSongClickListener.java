/*
 * Handles a tap on the guess-song tile. onClick puts the listener, the view and a join point into
 * a closure for the aspect entry point. onClick_aroundBody0 branches on the stored completion
 * flag. When every level is passed, it shows only a toast. Otherwise it disables the tile, gives
 * RewardCupManager the current cups, the total cups and the fragment's guess-song reward, starts
 * GuessSongNameActivity and records a usage event.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.smartdialer.guesssong.GuessSongNameActivity;
import com.daltedex.smartdialer.usage.StatRecorder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GuessSongClickListener implements View.OnClickListener {
   private static JoinPoint.StaticPart clickJoinPoint = null;
   final GameBodyFragment host;

   GuessSongClickListener(GameBodyFragment fragment) {
      this.host = fragment;
   }

   // Routes the click through the tracing aspect
   @Override
   public void onClick(View view) {
      com.cloud.autotrack.tracer.aspect.b.a().a(new GuessSongClickClosure(new Object[]{this, view, Factory.makeJP(clickJoinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
   }

   static {
      initJoinPoints();
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("GameBodyFragment.java", GuessSongClickListener.class);
      clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.gamecenter.fragment.GameBodyFragment$1", "android.view.View", "v", "", "void"), 135);
   }

   static final void onClick_aroundBody0(GuessSongClickListener listener, View view, JoinPoint joinPoint) {
      boolean allPassed = PrefUtil.getKeyBoolean(GameBodyFragment.KEY_COMPLETE_GUESS_SONG, false);
      // In the completed case the tile stays enabled and no event is recorded, so repeated taps
      // just repeat the toast.
      if(allPassed) {
         ToastUtil.showMessage(listener.host.getActivity(), "太强啦！100关全部通过！");
      } else {
         listener.host.mGuessView.setEnabled(false);
         // Both counts read 0 if never stored. The reward passed is the value bindData last set,
         // which is 7 with the default list. updateInfo is called before the activity is started.
         int curCups = PrefUtil.getKeyInt("key_cups_count", 0);
         int curTotalCups = PrefUtil.getKeyInt("key_cups_total_count", 0);
         RewardCupManager.getInstance().updateInfo(curCups, curTotalCups, listener.host.mGuessSongRewardCup);
         GuessSongNameActivity.start(listener.host.getContext());
         StatRecorder.recordExtraEvent("path_game_center", "game_center", "game_center", "guesssong");
      }

   }
}
