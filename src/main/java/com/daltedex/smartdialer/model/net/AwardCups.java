/*
 * Gson model of the keys is_ok, cups, cur_cups, total_cups and can_get_chips; absent keys leave
 * false or 0.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

public class AwardCups {
    @SerializedName("is_ok") public boolean isOk;
    @SerializedName("cups") public int cups;
    @SerializedName("cur_cups") public int curCups;
    @SerializedName("total_cups") public int totalCups;
    @SerializedName("can_get_chips") public boolean canGetChips;
}
