package com.daltedex.smartdialer.gamecenter.model;

/** Posted on RxBus when a prop was got; the game center refetches its prize list. */
public class PropGot {
}
