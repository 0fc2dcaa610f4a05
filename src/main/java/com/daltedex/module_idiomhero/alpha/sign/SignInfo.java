package com.daltedex.module_idiomhero.alpha.sign;

import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfoCrazy;
import com.google.gson.annotations.SerializedName;

/**
 * One day of the seven-day sign-in week; day counts from 1.
 */
public class SignInfo {
    @SerializedName("day") public int day;
    @SerializedName("is_finished") public boolean isFinished;
    @SerializedName("is_skip") public boolean isSkip;
    @SerializedName("is_fix_prize") public boolean isFixPrize;
    @SerializedName("prize_info") public BenefitPrizeInfoCrazy prizeInfo;
    /** Set by SignListResult.initCurrentDay. */
    public transient boolean isCurrentDay;
}
