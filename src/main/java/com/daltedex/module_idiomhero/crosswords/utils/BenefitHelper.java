package com.daltedex.module_idiomhero.crosswords.utils;

/**
 * Remembers that the player came back from a level, for the benefit screens.
 */
public class BenefitHelper {
    private static boolean sBackFromLevel;

    public static void setBackFromLevel(boolean backFromLevel) {
        sBackFromLevel = backFromLevel;
    }
}
