package com.obberen.profitxsdk.network;

import android.content.Context;

import com.obberen.profitxsdk.libraries.adtechstudio.Logger;

/**
 * No log server is named anywhere, so the messages are written through Logger, prefixed with the
 * tag id (which may be null or empty).
 */
public class PFXLogServiceClient {

    String mTagId;

    PFXLogServiceClient(String tagId) {
        mTagId = tagId;
    }

    public static PFXLogServiceClient sharedInstance(Context context, String tagId) {
        // Builds a new client on each call; the context is not kept.
        return new PFXLogServiceClient(tagId);
    }

    public void postInfoMessage(String className, String methodName, String message) {
        Logger.debug(format(className, methodName, message));
    }

    public void postErrorMessage(String className, String methodName, String message) {
        Logger.error(format(className, methodName, message));
    }

    String format(String className, String methodName, String message) {
        // Tag "t1", class "A", method "b" and message "ok" give "[t1] A#b ok". A null tag prints
        // "[null]".
        return String.format("[%s] %s#%s %s", mTagId, className, methodName, message);
    }
}
