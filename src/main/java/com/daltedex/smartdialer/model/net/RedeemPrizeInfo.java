/*
 * Gson model of is_ok and reason; absent keys give false and null.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

public class RedeemPrizeInfo {
    @SerializedName("is_ok") public boolean isOk;
    @SerializedName("reason") public String reason;
}
