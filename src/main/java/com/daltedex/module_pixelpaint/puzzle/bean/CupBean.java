package com.daltedex.module_pixelpaint.puzzle.bean;

/** The cup figures the puzzle entry shows: current, total, and the reward of one puzzle. */
public class CupBean {
    public final int cups;
    public final int totalCups;
    public final int rewardCups;

    public CupBean(int cups, int totalCups, int rewardCups) {
        this.cups = cups;
        this.totalCups = totalCups;
        this.rewardCups = rewardCups;
    }
}
