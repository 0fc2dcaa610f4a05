/*
 * Gson model of the prize-list answer, holding the prizes under key list.
 */
package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitPrizeListCrazyWrapper {
    @SerializedName("list") public List<BenefitPrizeInfoCrazy> list;
}
