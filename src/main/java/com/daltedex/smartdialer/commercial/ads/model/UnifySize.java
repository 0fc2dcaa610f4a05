package com.daltedex.smartdialer.commercial.ads.model;

/**
 * Size of a self-rendered ad template; height 0 means width only.
 */
public class UnifySize {
    public int width;
    public int height;
}
