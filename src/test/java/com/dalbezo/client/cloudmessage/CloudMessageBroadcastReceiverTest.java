/*
 * Robolectric test of CloudMessageBroadcastReceiver.onReceive with a push intent. The receiver
 * must record its own class name as the retry receiver in the registrar's preferences. It must
 * also pass the intent on to CloudMessageService with its action and extras intact.
 */
package com.dalbezo.client.cloudmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudMessageBroadcastReceiverTest {

    @Test
    public void pushIntentRecordsRetryReceiverAndStartsService() {
        Application app = RuntimeEnvironment.getApplication();
        // The msg extra is a marker that shows whether the started intent still carries the
        // original extras.
        Intent push = new Intent(BaseCloudMessageService.ACTION_RECEIVE).putExtra("msg", "hello");

        new CloudMessageBroadcastReceiver().onReceive(app, push);

        assertEquals(CloudMessageBroadcastReceiver.class.getName(),
                app.getSharedPreferences(CloudMessageRegistrar.PREFERENCES, Context.MODE_PRIVATE)
                        .getString(CloudMessageRegistrar.PROPERTY_RETRY_RECEIVER_CLASS_NAME, null));
        Intent started = shadowOf(app).getNextStartedService();
        // The started intent is addressed to CloudMessageService by component, while its action
        // stays ACTION_RECEIVE.
        assertEquals(CloudMessageService.class.getName(), started.getComponent().getClassName());
        assertEquals(BaseCloudMessageService.ACTION_RECEIVE, started.getAction());
        assertEquals("hello", started.getStringExtra("msg"));
    }
}
