package com.daltedex.smartdialer.gamecenter.constant;

public class GameCenterConstant {
    /** The prize rules page, shipped in the app's assets. */
    public static final String RULE_URL = "file:///android_asset/benefit_rule.html";
}
