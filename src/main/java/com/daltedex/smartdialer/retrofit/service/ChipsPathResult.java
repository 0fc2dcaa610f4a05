package com.daltedex.smartdialer.retrofit.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the cups path: the cups the user had after each passed level, oldest first.
 */
public class ChipsPathResult {
    @SerializedName("cups_list") public List<Integer> cupsList;
    @SerializedName("has_more") public boolean hasMore;
}
