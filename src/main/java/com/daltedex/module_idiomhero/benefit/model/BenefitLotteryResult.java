package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The award_chips answer read by the red packet lottery.
 */
public class BenefitLotteryResult {
    @SerializedName("award_chips") public List<AwardChipsItem> list;
    @SerializedName("reason") public String reason;

    public boolean hasReward() {
        return list != null && !list.isEmpty();
    }
}
