package com.daltedex.smartdialer.gamecenter.model;

import java.util.List;

/** A stat record sent as JSON by the card game: {"path":..., "statMapList":[{"key":..., "value":...}]}. */
public class StatModel {
    private String path;
    private List<StatItem> statMapList;

    public String getPath() {
        return path;
    }

    public List<StatItem> getStatMapList() {
        return statMapList;
    }

    public static class StatItem {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
