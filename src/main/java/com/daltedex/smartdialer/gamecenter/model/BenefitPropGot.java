package com.daltedex.smartdialer.gamecenter.model;

/** Posted on RxBus when a prize changed; the benefit center refetches its list. */
public class BenefitPropGot {
}
