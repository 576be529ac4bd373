/*
 * Keeps push settings in a private SharedPreferences file: the sender id, the listener class name
 * and the retry receiver class name. Reads give an empty string for a key that was never written.
 */
package com.dalbezo.client.cloudmessage;

import android.content.Context;
import android.content.SharedPreferences;

final class CloudMessageRegistrar {

    static final String PREFERENCES = "com.dalbezo.client.cloudmessage";
    static final String PROPERTY_SENDER_ID = "senderId";
    static final String PROPERTY_LISTENER_CLASS_NAME = "listenerClassName";
    static final String PROPERTY_RETRY_RECEIVER_CLASS_NAME = "retryReceiverClassName";

    static boolean controlFlag;

    private CloudMessageRegistrar() {
    }

    static void setRetryReceiverClassName(Context context, String className) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value.
        getPreferences(context).edit().putString(PROPERTY_RETRY_RECEIVER_CLASS_NAME, className).apply();
    }

    static String getCurrentSenderId(Context context) {
        return getPreferences(context).getString(PROPERTY_SENDER_ID, "");
    }

    static String getGCMListenerClassName(Context context) {
        return getPreferences(context).getString(PROPERTY_LISTENER_CLASS_NAME, "");
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
