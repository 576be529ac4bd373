/*
 * A started service that turns each C2DM-style intent into one call on an abstract hook.
 * Registration intents go to onRegistered, onUnregistered or onError, depending on which extra is
 * present. Receive intents go to onDeletedMessages or onMessage. handleIntent is the entry point:
 * it retargets the intent at CloudMessageService and starts it. Each start stops itself by its own
 * start id once handled.
 */
package com.dalbezo.client.cloudmessage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives the push intents (com.google.android.c2dm) and dispatches them to the callbacks.
 */
public abstract class BaseCloudMessageService extends Service {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";

    static void handleIntent(Context context, Intent intent) {
        // The caller's intent object is reused, so its action and extras reach onStartCommand
        // unchanged; only its component is replaced.
        intent.setClass(context, CloudMessageService.class);
        context.startService(intent);
    }

    protected abstract String getSenderId(Context context);

    protected abstract void onDeletedMessages(Context context, int total);

    public abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    public IBinder onBind(Intent intent) {
        // A start-only service: binding gives no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        // The extras are checked in order. A registration id wins over unregistered, which wins
        // over error. An intent with none of the three calls no hook.
        if (ACTION_REGISTRATION.equals(action)) {
            if (intent.getStringExtra(EXTRA_REGISTRATION_ID) != null) {
                onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
            } else if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
                onUnregistered(context, intent.getStringExtra(EXTRA_UNREGISTERED));
            } else if (intent.getStringExtra(EXTRA_ERROR) != null) {
                onError(context, intent.getStringExtra(EXTRA_ERROR));
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            if (VALUE_DELETED_MESSAGES.equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
                // A deleted-messages intent must carry total_deleted as decimal text; a missing or
                // non-numeric value makes Integer.parseInt throw NumberFormatException here.
                onDeletedMessages(context, Integer.parseInt(intent.getStringExtra(EXTRA_TOTAL_DELETED)));
            } else {
                // Any other receive intent, including one with no message type, is passed whole to
                // onMessage.
                onMessage(context, intent);
            }
        }
        // stopSelf(startId) stops the service only if no later start has arrived, so intents
        // queued behind this one are still handled.
        stopSelf(startId);
        // If the process dies, the service is not recreated until another intent starts it.
        return START_NOT_STICKY;
    }
}
