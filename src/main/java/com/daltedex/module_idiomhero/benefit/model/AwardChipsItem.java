package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * One prize piece awarded by the server.
 */
public class AwardChipsItem {
    @SerializedName("prize_id") public String prizeId;
    @SerializedName("title") public String title;
    @SerializedName("win_url") public String winUrl;
}
