package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.smartdialer.retrofit.service.UserInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ranking of one game type by cups, best first; self is the asking user's row.
 */
public class RankingData {
    @SerializedName("list") public List<UserInfo> list;
    @SerializedName("self") public UserInfo self;
}
