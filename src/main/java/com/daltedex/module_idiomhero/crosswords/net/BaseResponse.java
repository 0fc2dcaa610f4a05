package com.daltedex.module_idiomhero.crosswords.net;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the game server's answers; timestamp is the server time in seconds.
 */
public class BaseResponse<T> {
    @SerializedName("result_code") public int resultCode;
    @SerializedName("result") public T result;
    @SerializedName("timestamp") public long timestamp;

    public boolean isSuccess() {
        return resultCode == 2000;
    }
}
