package com.daltedex.module_idiomhero.crosswords.data;

/**
 * The limit to pass a level: all idioms answered within timeLimitSec1 seconds.
 */
public class PassLimit {
    public int timeLimitSec1;

    public PassLimit(int timeLimitSec1) {
        this.timeLimitSec1 = timeLimitSec1;
    }
}
