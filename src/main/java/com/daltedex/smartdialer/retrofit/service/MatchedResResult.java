/*
 * With no SerializedName, Gson matches the JSON key is_match by the field's own name.
 */
package com.daltedex.smartdialer.retrofit.service;

public class MatchedResResult {
    public String is_match;
}
