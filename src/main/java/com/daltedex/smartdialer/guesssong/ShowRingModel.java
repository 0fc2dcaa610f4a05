/*
 * Gson maps result.data into a list of entries that each hold a url string; a key absent from the
 * JSON leaves its field null, and there are no setters.
 */
package com.daltedex.smartdialer.guesssong;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the ring tone search, parsed without the BaseResponse envelope.
 */
public class ShowRingModel {
    @SerializedName("result") private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        @SerializedName("data") private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            @SerializedName("url") private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
