/*
 * Closure that the tracing aspect runs to execute the real onClick body of UnityPlayer$13.
 */
package com.unity3d.player;

import android.content.DialogInterface;

public class UnityPlayer$13$AjcClosure1
  extends org.aspectj.runtime.internal.AroundClosure
{
  public UnityPlayer$13$AjcClosure1(Object[] args)
  {
    super(args);
  }
  
  @Override
  public Object run(Object[] args)
  {
    // state holds the constructor's array, whose order must match the casts here.
    UnityPlayer$13.onClick_aroundBody0((UnityPlayer$13)state[0], (DialogInterface)state[1], org.aspectj.runtime.internal.Conversions.intValue(state[2]), (org.aspectj.lang.JoinPoint)state[3]);
    return null;
  }
}
