/*
 * Hands each received cloud-message broadcast to BaseCloudMessageService.handleIntent and, for
 * ordered broadcasts, reports RESULT_OK. On the first call in the process it also records this
 * receiver's class name with the registrar. While CloudMessageRegistrar.controlFlag is set, none
 * of that handling runs, and a result is reported only if an earlier call already set
 * retryReceiverSet.
 */
package com.dalbezo.client.cloudmessage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloudMessageBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean flag = CloudMessageRegistrar.controlFlag;
        // Starts as retryReceiverSet so that, with controlFlag set, the result depends only on
        // whether an earlier call recorded the receiver.
        boolean sendResult = retryReceiverSet;
        if (!flag) {
            if (!retryReceiverSet) {
                retryReceiverSet = true;
                String className = getClass().getName();
                CloudMessageRegistrar.setRetryReceiverClassName(context, className);
            }

            // failures while handing the intent to the service are ignored
            try {
                BaseCloudMessageService.handleIntent(context, intent);
                // Only ordered broadcasts accept a result; setting one on a normal broadcast
                // throws IllegalStateException.
                sendResult = isOrderedBroadcast();
            } catch (Exception e) {
                return;
            }
        }

        if (!sendResult) {
            return;
        }
        try {
            setResult(Activity.RESULT_OK, null, null);
        } catch (Exception e) {
            return;
        }
        try {
            setResultCode(Activity.RESULT_OK);
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Static, so the class name is recorded once per process, not once per receiver instance.
     */
    private static boolean retryReceiverSet = false;
}
