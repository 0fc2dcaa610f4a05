package com.daltedex.module_idiomhero.benefit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of extra_cups: the cups added again for the level.
 */
public class RewardCupsInfo {
    @SerializedName("is_ok") public boolean isOk;
    @SerializedName("cups") public int cups;
}
