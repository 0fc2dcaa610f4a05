package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the game server's answers; timestamp is the server time in seconds, as text.
 */
public class BaseResponse<T> {
    @SerializedName("result_code") public int resultCode;
    @SerializedName("result") public T result;
    @SerializedName("timestamp") public String timestamp;
}
