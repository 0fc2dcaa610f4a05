/*
 * Gson model whose game_list array becomes a GameCenterInfo list, null when absent.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameListInfo {
    @SerializedName("game_list") public List<GameCenterInfo> gameList;
}
