/*
 * Gson fills one question from the JSON fields named in the annotations. mock builds a local
 * sample without the network.
 */
package com.daltedex.smartdialer.guesssong;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One guess-song question: four options keyed "1".."4", trueAnswer the right key, fight the level.
 */
public class ChallengeBean {
    @SerializedName("question") public String question;
    @SerializedName("answer") public Map<String, String> answer;
    @SerializedName("true_answer") public String trueAnswer;
    @SerializedName("song_name") public String songName;
    @SerializedName("fight") public int fight;

    /**
     * Returns a fixed question at level 1 whose right key is 2, the option 月亮代表我的心, which is also
     * its songName.
     */
    public static ChallengeBean mock() {
        ChallengeBean bean = new ChallengeBean();
        bean.question = "这首歌的歌名是？";
        bean.answer = new HashMap<>();
        bean.answer.put("1", "茉莉花");
        bean.answer.put("2", "月亮代表我的心");
        bean.answer.put("3", "甜蜜蜜");
        bean.answer.put("4", "童年");
        bean.trueAnswer = "2";
        bean.songName = "月亮代表我的心";
        bean.fight = 1;
        return bean;
    }
}
