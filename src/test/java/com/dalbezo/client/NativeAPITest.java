/*
 * Robolectric test that openCPI starts a VIEW intent for the given URL with FLAG_ACTIVITY_NEW_TASK
 * set. The intent is read back from the shadow application's queue of started activities.
 */
package com.dalbezo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAPITest {

    @Test
    public void openCPIOpensRequestUrl() {
        Application app = RuntimeEnvironment.getApplication();

        NativeAPI.openCPI(app, "https://example.com/offer?id=7");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("https://example.com/offer?id=7"), started.getData());
        // Checks the bit rather than equality, since other flags may also be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
