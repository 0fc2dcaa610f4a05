package com.daltedex.module_idiomhero.benefit;

public class BenefitConstant {
    /** true shows PrizeListWrapper.mock() instead of the server's prize list. */
    public static final boolean MOCK = false;
}
