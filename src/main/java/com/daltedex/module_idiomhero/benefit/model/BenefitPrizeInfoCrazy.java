package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * A prize collected in pieces (see smartdialer PrizeInfo, which holds the same fields).
 */
public class BenefitPrizeInfoCrazy {
    @SerializedName("prize_id") public String prizeId;
    @SerializedName("title") public String title;
    @SerializedName("img_url") public String imgUrl;
    @SerializedName("count") public int count;
    @SerializedName("total_count") public int totalCount;
    @SerializedName("status") public int status;
}
