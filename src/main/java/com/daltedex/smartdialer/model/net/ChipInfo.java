/*
 * Gson model of cur_cups and total_cups; absent keys leave 0.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

public class ChipInfo {
    @SerializedName("cur_cups") public int curCups;
    @SerializedName("total_cups") public int totalCups;
}
