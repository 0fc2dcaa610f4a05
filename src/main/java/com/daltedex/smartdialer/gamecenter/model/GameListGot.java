package com.daltedex.smartdialer.gamecenter.model;

/** Posted on RxBus once the matched-res answer is known; isMatch is null when it failed. */
public class GameListGot {
    public String isMatch;
}
