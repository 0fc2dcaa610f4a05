package com.daltedex.module_idiomhero.common;

/**
 * Cup figures: current cups, cups of the next glory level, cups a passed level rewards, and
 * whether a piece can be collected.
 */
public class IdiomRewardCupInfo {
    private final int currentCup;
    private final int levelUpCup;
    private final int rewardCup;
    private final boolean hasDebrisToGet;

    public IdiomRewardCupInfo(int currentCup, int levelUpCup, int rewardCup, boolean hasDebrisToGet) {
        this.currentCup = currentCup;
        this.levelUpCup = levelUpCup;
        this.rewardCup = rewardCup;
        this.hasDebrisToGet = hasDebrisToGet;
    }

    public int getCurrentCup() {
        return currentCup;
    }

    public int getLevelUpCup() {
        return levelUpCup;
    }

    public int getRewardCup() {
        return rewardCup;
    }

    public boolean isHasDebrisToGet() {
        return hasDebrisToGet;
    }
}
