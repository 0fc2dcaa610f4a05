/*
 * Callbacks for login, token and logout events; each subclass implements all six, and
 * AccountUtil.notifyTokenUpdate calls onTokenUpdate on every registered one.
 */
package com.daltedex.dialer.base.account;

/**
 * Account events, told by AccountUtil to every registered listener.
 */
public abstract class IAccountListener {

    public abstract void onLoginSuccess(String loginWay);

    public abstract void onTokenUpdate(String tokenUpdateWay);

    public abstract void onLoginVerifySuccess();

    public abstract void onLoginExitByUser(String loginWay, int code);

    public abstract void onLogoutSuccess(boolean kickOff);

    public abstract void onLogoutFailed(boolean kickOff);
}
