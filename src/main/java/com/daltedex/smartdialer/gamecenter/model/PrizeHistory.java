package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The prizes the user has redeemed.
 */
public class PrizeHistory {
    @SerializedName("list") public List<PrizeInfo> list;
}
