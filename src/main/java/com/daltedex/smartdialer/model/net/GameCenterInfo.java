/*
 * Holds one game center level entry as parsed by Gson from the JSON keys named in each
 * SerializedName; because it is Serializable, the whole entry can be passed between components.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameCenterInfo implements Serializable {
    //通关卡数
    @SerializedName("cups")
    public int cups;
    //关卡code
    @SerializedName("code")
    public String code;
    //关卡
    @SerializedName("image_url")
    public String imageUrl;
    //关卡名字
    @SerializedName("name")
    public String name;
    @SerializedName("is_coming_soon")
    public boolean isComingSoon;
    @SerializedName("is_all_passed")
    public boolean isAllPassed;
}
