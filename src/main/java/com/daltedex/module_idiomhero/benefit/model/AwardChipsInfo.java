package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of award_chips; reason tells why nothing was awarded.
 */
public class AwardChipsInfo {
    @SerializedName("award_chips") public List<AwardChipsItem> awardChipsItems;
    @SerializedName("reason") public String reason;

    public boolean hasReward() {
        return awardChipsItems != null && !awardChipsItems.isEmpty();
    }
}
