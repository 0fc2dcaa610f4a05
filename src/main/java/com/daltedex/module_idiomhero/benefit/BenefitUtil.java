/*
 * Turns awarded prizes into statistics records.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.benefit.model.AwardChipsItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenefitUtil {
    /** Records one stat event per awarded prize, tagged with where it was won. */
    public static void recordReward(List<AwardChipsItem> list, String source) {
        // A null or empty list records nothing.
        if (list == null) return;
        for (AwardChipsItem item : list) {
            // One record per prize: two prizes from source "lottery" give two records under
            // path_benefit_center that differ only in prize_id.
            Map<String, Object> values = new HashMap<>();
            values.put("event", "benefit_reward");
            values.put("prize_id", item.prizeId);
            values.put("source", source);
            StatRecorder.record("path_benefit_center", values);
        }
    }
}
