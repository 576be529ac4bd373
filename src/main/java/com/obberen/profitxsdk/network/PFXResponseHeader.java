package com.obberen.profitxsdk.network;

/**
 * HTTP header names the SDK sets.
 */
public enum PFXResponseHeader {
    USER_AGENT("User-Agent");

    private final String mKey;

    PFXResponseHeader(String key) {
        mKey = key;
    }

    public String getKey() {
        // The header name exactly as it is sent.
        return mKey;
    }
}
