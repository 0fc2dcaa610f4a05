package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A prize collected in pieces: count of totalCount pieces held; status 0 collecting, 1 can be
 * redeemed, 2 redeemed.
 */
public class PrizeInfo implements Serializable {
    @SerializedName("prize_id") public String prizeId;
    @SerializedName("title") public String title;
    @SerializedName("img_url") public String imgUrl;
    @SerializedName("count") public int count;
    @SerializedName("total_count") public int totalCount;
    @SerializedName("status") public int status;
}
