/*
 * Gson model of the sign-in week; initCurrentDay flags the entry matching current_day, and
 * hasSignToday reads that flag.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignListResult {
    /** The day of the week (1..7) that is today. */
    @SerializedName("current_day") public int currentDay;
    @SerializedName("sign_list") public List<SignInfo> signInfoList;

    public void initCurrentDay() {
        // Must run before hasSignToday, since the transient flag is false after parsing.
        for (SignInfo info : signInfoList) {
            info.isCurrentDay = info.day == currentDay;
        }
    }

    public boolean hasSignToday() {
        for (SignInfo info : signInfoList) {
            if (info.isCurrentDay) {
                return info.isFinished;
            }
        }
        // No matching day reads as not signed.
        return false;
    }
}
