/*
 * Gson fills cups, rank, profile_picture and nick_name, while localProgress and marginTop bind
 * only to JSON keys with those exact names.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("cups") public int cups;
    @SerializedName("rank") public int rank;
    @SerializedName("profile_picture") public String headImgUrl;
    @SerializedName("nick_name") public String nickName;
    public int localProgress;
    public int marginTop;
}
