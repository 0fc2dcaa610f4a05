package com.daltedex.smartdialer.v6.utils;

/**
 * Device ids sent, Base64-encoded, for the server's matching.
 */
public class ImeiParams {
    public String imei;
    public String mac;
}
