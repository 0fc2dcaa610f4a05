/*
 * Handles a dialog button click by calling player.d(), routed through a tracing aspect. onClick
 * builds a join point from the static part that is prepared when the class loads. It packs the
 * listener, dialog, boxed button index and join point into a closure and hands that closure to the
 * tracer. The closure's run then calls onClick_aroundBody0.
 */
package com.unity3d.player;

import android.content.DialogInterface;

final class UnityPlayer$13
  implements DialogInterface.OnClickListener
{
  private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint = null;
  final UnityPlayer player;

  /**
   * Must run before any onClick, which reads clickJoinPoint.
   */
  static
  {
    initJoinPoints();
  }

  UnityPlayer$13(UnityPlayer player)
  {
    this.player = player;
  }

  // Builds the static join point describing onClick for the tracing aspect
  private static void initJoinPoints()
  {
    org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("<Unknown>", UnityPlayer$13.class);
    clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "onClick", "com.unity3d.player.UnityPlayer$13", "android.content.DialogInterface:int", "arg0:arg1", "", "void"), 0);
  }

  static final void onClick_aroundBody0(UnityPlayer$13 listener, DialogInterface dialog, int which, org.aspectj.lang.JoinPoint joinPoint)
  {
    // Both dialog and which are ignored, so every button leads to the same call.
    listener.player.d();
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(clickJoinPoint, this, this, dialog, org.aspectj.runtime.internal.Conversions.intObject(which));
    // The array order must match the casts in UnityPlayer$13$AjcClosure1.run.
    com.cloud.autotrack.tracer.aspect.b.a().d(new UnityPlayer$13$AjcClosure1(new Object[] { this, dialog, org.aspectj.runtime.internal.Conversions.intObject(which), joinPoint }).linkClosureAndJoinPoint(69648));
  }
}
