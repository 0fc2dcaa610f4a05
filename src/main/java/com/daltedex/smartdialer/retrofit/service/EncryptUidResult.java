/*
 * Gson model holding the encrypt_uid string, null when the key is absent.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.google.gson.annotations.SerializedName;

public class EncryptUidResult {
    @SerializedName("encrypt_uid") public String encryptUid;
}
