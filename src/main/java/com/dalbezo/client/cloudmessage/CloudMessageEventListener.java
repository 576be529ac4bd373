/*
 * The same five push callbacks that BaseCloudMessageService declares as abstract hooks, as an
 * interface without the sender id method.
 */
package com.dalbezo.client.cloudmessage;

import android.content.Context;
import android.content.Intent;

interface CloudMessageEventListener {

    void onDeletedMessages(Context context, int total);

    void onError(Context context, String errorId);

    void onMessage(Context context, Intent intent);

    void onRegistered(Context context, String registrationId);

    void onUnregistered(Context context, String registrationId);
}
