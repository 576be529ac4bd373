/*
 * Checks that a list item built from the folder screen's layout fetches one native ad and binds
 * its icon and title with both impression trackers hit once, then binds the same ad into a second
 * view without a new ad call or repeated impressions. The ad call is answered through
 * TestAdServer's WebView hook, and marking the WebView with about:blank shows whether another ad
 * page was loaded.
 */
package com.obberen.profitxsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberen.profitxsdk.network.PFXAdCallRequestExecutor;
import com.obberen.restoreimage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PFXNativeListItemTest {

    TestAdServer server;

    @After
    public void tearDown() {
        // The null check covers a failure before the server is created.
        if (server != null) server.stop();
    }

    @Test
    public void getViewBindsTheFetchedAdThenRebindsItWithoutANewAdCall() throws Exception {
        server = new TestAdServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The folder screen's layout holds views tagged pfx_icon, pfx_title_short and pfx_sponsored_by.
        PFXNativeListItem item = new PFXNativeListItem(activity, "list_tag", activity.getLayoutInflater(), R.layout.activity_folder);

        // getView starts the ad call, so it must come before answerAdCall, which waits for the ad
        // page to load.
        View first = item.getView();
        TestAdServer.answerAdCall("list_tag", "[{\"admNative\":{\"assets\":["
                + "{\"id\":1,\"img\":{\"url\":\"" + server.base + "/icon.png\"}},"
                + "{\"id\":5,\"title\":{\"text\":\"List ad\"}}],"
                + "\"link\":{\"url\":\"https://example.com/list\"},"
                + "\"imptracker\":[\"" + server.base + "/imp/1\",\"" + server.base + "/imp/2\"]}}]");
        final ImageView firstIcon = (ImageView) first.findViewWithTag("pfx_icon");
        // The icon and both trackers listed in imptracker are fetched on background threads, hence
        // the polling until each tracker has one hit.
        TestAdServer.waitFor(() -> firstIcon.getDrawable() != null
                && server.hits("/imp/1") == 1 && server.hits("/imp/2") == 1);
        assertEquals("List ad", ((TextView) first.findViewWithTag("pfx_title_short")).getText().toString());

        // Marks the ad call's WebView, so that a new ad page would show.
        WebView webView = PFXAdCallRequestExecutor.getInstance(activity).mWebView;
        webView.loadUrl("about:blank");
        // A second getView on the same item reuses the ad already fetched.
        View second = item.getView();
        final ImageView secondIcon = (ImageView) second.findViewWithTag("pfx_icon");
        TestAdServer.waitFor(() -> secondIcon.getDrawable() != null);
        assertEquals("List ad", ((TextView) second.findViewWithTag("pfx_title_short")).getText().toString());
        // about:blank still being last loaded means the second view requested no ad page.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // Tracker counts stay at one, so binding again sends no impression.
        assertEquals(1, server.hits("/imp/1"));
        assertEquals(1, server.hits("/imp/2"));

        // A click on the returned root view opens the ad's link.
        second.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/list", opened.getDataString());
    }
}
