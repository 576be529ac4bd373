/*
 * Maps CloudMessageEventListener callbacks onto five Method objects and calls each with a null
 * receiver and the callback's own arguments. Before each call the method is made accessible. Any
 * exception, including one thrown by the invoked method, is printed and swallowed, so a failing
 * target never reaches the caller. Registered, unregistered and deleted-messages events are
 * dropped while CloudMessageRegistrar.controlFlag is set, but error and message events are passed
 * on regardless of it.
 */
package com.dalbezo.client.cloudmessage;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;

/**
 * {@link CloudMessageEventListener} implementation that forwards cloud message events
 * to static methods through reflection.
 */
final class CloudMessageListenerAdapter implements CloudMessageEventListener {

    /**
     * Because invoke gets a null target, these must be static methods, with parameters (Context,
     * String) for registration and error, (Context, Intent) for messages and (Context, int) for
     * deleted messages; otherwise invoke throws and the event is only printed.
     */
    final Method registeredMethod;
    final Method deletedMessagesMethod;
    final Method errorMethod;
    final Method messageMethod;
    final Method unregisteredMethod;

    /**
     * Arguments come in the order registered, deleted, error, message, unregistered, which is not
     * the field order; swapping two of them routes events to the wrong methods without any error.
     */
    CloudMessageListenerAdapter(Method pushMessageRegisterdMethod,
                                Method pushMessageDeletedMethod, Method pushMessageErrorMethod,
                                Method pushMessageMethod,
                                Method pushMessageUnRegisterdMethod) {
        super();
        this.registeredMethod = pushMessageRegisterdMethod;
        this.deletedMessagesMethod = pushMessageDeletedMethod;
        this.errorMethod = pushMessageErrorMethod;
        this.messageMethod = pushMessageMethod;
        this.unregisteredMethod = pushMessageUnRegisterdMethod;
    }

    @Override
    public void onDeletedMessages(Context context, int total) {
        boolean c = CloudMessageRegistrar.controlFlag;
        if (!c) {
            try {
                // setAccessible lets non-public methods be called, and the check skips repeating
                // it on later events.
                if (!deletedMessagesMethod.isAccessible()) {
                    deletedMessagesMethod.setAccessible(true);
                }
                // total is boxed to Integer for the varargs call, and reflection unboxes it to
                // match an int parameter.
                deletedMessagesMethod.invoke(null, context, total);
            } catch (Exception e) {
                // A null Method field also ends here, as a NullPointerException from isAccessible.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Context context, String errorId) {
        try {
            if (!errorMethod.isAccessible()) {
                errorMethod.setAccessible(true);
            }
            errorMethod.invoke(null, context, errorId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            if (!messageMethod.isAccessible()) {
                messageMethod.setAccessible(true);
            }
            messageMethod.invoke(null, context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRegistered(Context context, String registrationId) {
        boolean c = CloudMessageRegistrar.controlFlag;
        if (!c) {
            try {
                if (!registeredMethod.isAccessible()) {
                    registeredMethod.setAccessible(true);
                }
                registeredMethod.invoke(null, context, registrationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUnregistered(Context context, String registrationId) {
        boolean c = CloudMessageRegistrar.controlFlag;
        if (!c) {
            try {
                if (!unregisteredMethod.isAccessible()) {
                    unregisteredMethod.setAccessible(true);
                }
                unregisteredMethod.invoke(null, context, registrationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
