package com.daltedex.module_idiomhero.benefit.model;

import com.daltedex.smartdialer.model.net.PrizeInfo;

/**
 * A prize collected in pieces, as the benefit service names it; its fields are smartdialer PrizeInfo's.
 */
public class BenefitPrizeInfoCrazy extends PrizeInfo {
}
