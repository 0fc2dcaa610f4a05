/*
 * Holds the prize list that Gson fills from the list field of a response.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrizeListWrapper {
    @SerializedName("list") public List<PrizeInfo> list;

    /**
     * Builds three fixed prizes, prize_1 to prize_3, whose count is their index (0, 1 and 2) out
     * of a totalCount of 10. All other fields keep their defaults.
     */
    public static PrizeListWrapper mock() {
        PrizeListWrapper wrapper = new PrizeListWrapper();
        wrapper.list = new ArrayList<>();
        String[] titles = {"华为P40手机", "iPhone11", "蓝牙耳机"};
        for (int i = 0; i < titles.length; i++) {
            PrizeInfo info = new PrizeInfo();
            info.prizeId = "prize_" + (i + 1);
            info.title = titles[i];
            info.count = i;
            info.totalCount = 10;
            wrapper.list.add(info);
        }
        return wrapper;
    }
}
