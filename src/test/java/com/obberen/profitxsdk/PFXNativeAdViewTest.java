package com.obberen.profitxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberen.profitxsdk.Views.PFXAdView;
import com.obberen.profitxsdk.Views.PFXNativeAdView;
import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXAdCallRequestExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PFXNativeAdViewTest {

    /**
     * Assigned at the start of the test; ad() reads its base URL, so ad() cannot run before the
     * assignment.
     */
    TestAdServer server;

    @After
    public void tearDown() {
        // The null check covers a test that fails before the server exists; stopping frees the
        // bound port.
        if (server != null) server.stop();
    }

    /**
     * Builds one native ad in the JSON shape of the ad call's answer: asset 1 is the icon from the
     * local server, asset 5 the title, then the click link, one impression tracker and the refresh
     * interval. For name "a" this gives icon {base}/a.png, title "Title a" and tracker
     * {base}/imp/a, whose hits the test counts.
     */
    String ad(String name, int refreshInterval) {
        return "{\"admNative\":{\"assets\":["
                + "{\"id\":1,\"img\":{\"url\":\"" + server.base + "/" + name + ".png\"}},"
                + "{\"id\":5,\"title\":{\"text\":\"Title " + name + "\"}}],"
                + "\"link\":{\"url\":\"https://example.com/" + name + "\"},"
                + "\"imptracker\":[\"" + server.base + "/imp/" + name + "\"],"
                + "\"ext\":{\"refreshInterval\":" + refreshInterval + "}}}";
    }

    @Test
    public void loadBindsAdSendsImpressionOnceOpensLinkAndRefreshes() throws Exception {
        server = new TestAdServer();
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // ad view sits in a shown window.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The activity's class lies outside the app's package, as a library's activity does.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        // The shadow ActivityManager reports only the tasks given here, so this activity is the
        // top of the single task.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        // The app's layout: an icon and, in a nested LinearLayout, the title and sponsored-by texts.
        PFXNativeAdView adView = new PFXNativeAdView(activity, "flow_tag");
        final ImageView icon = new ImageView(activity);
        icon.setTag("pfx_icon");
        LinearLayout texts = new LinearLayout(activity);
        final TextView title = new TextView(activity);
        title.setTag("pfx_title_short");
        TextView sponsoredBy = new TextView(activity);
        sponsoredBy.setTag("pfx_sponsored_by");
        texts.addView(title);
        texts.addView(sponsoredBy);
        adView.addView(icon);
        adView.addView(texts);
        activity.setContentView(adView);
        // The ad JSON has no sponsor text, so this fallback is what the sponsored-by view must
        // show.
        adView.setDefaultSponsoredByMessage("PR");
        // Collects each ad passed to onLoad; its size counts the first load and every refresh.
        final List<PFXAd> loaded = new ArrayList<>();
        adView.setListener(new PFXAdView.PFXAdViewListener() {
            @Override
            public void onLoad(PFXAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onFailedToLoad(String errorMessage) {
            }
        });

        // Idling after load() lets the posted ad page load run, which answerAdCall waits for
        // before answering.
        adView.load();
        shadowOf(Looper.getMainLooper()).idle();
        // Two ads: the first is shown, the second stays pooled for the refresh 2 s later.
        TestAdServer.answerAdCall("flow_tag", "[" + ad("a", 2000) + "," + ad("b", 2000) + "]");

        // Of the two ads answered, only the first reaches onLoad at this point.
        assertEquals(1, loaded.size());
        assertEquals("Title a", title.getText().toString());
        assertEquals("PR", sponsoredBy.getText().toString());

        // The click lands on the nested container, not the ad view, and still opens the ad's link.
        texts.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/a", opened.getDataString());
        // Android requires NEW_TASK to start an activity from a non-activity context.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The tracker and icon requests run on background threads, so the test polls until a's
        // tracker has exactly one hit and the icon has a drawable.
        TestAdServer.waitFor(() -> server.hits("/imp/a") == 1 && icon.getDrawable() != null);

        // The refresh shows the pooled ad and sends its impression; the first one is not sent again.
        TestAdServer.waitFor(() -> loaded.size() == 2);
        // The view is paused before b's impression is checked, and the impression is still
        // expected, so sending it does not need the view active.
        adView.pause();
        TestAdServer.waitFor(() -> server.hits("/imp/b") == 1);
        assertEquals("Title b", title.getText().toString());
        assertEquals(1, server.hits("/imp/a"));

        // The host pauses the view with its activity: the window's focus loss keeps it paused, so
        // no ad call follows; the focus coming back resumes the refresh.
        WebView webView = PFXAdCallRequestExecutor.getInstance(activity).mWebView;
        // Marks the WebView: if about:blank is still the last loaded URL after the wait, no new ad
        // page was requested.
        webView.loadUrl("about:blank");
        // Activity pause and loss of window focus arrive together, as when the host leaves the
        // screen.
        controller.pause().windowFocusChanged(false);
        // Three seconds of real time; idle() runs only tasks already due and, unlike idleFor in
        // waitFor, does not move the looper clock.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // Resume plus regained focus restarts refreshing, which requests a new ad page for
        // answerAdCall to answer.
        controller.resume().windowFocusChanged(true);
        // The 600000 ms interval keeps a further refresh from falling due before the test ends.
        TestAdServer.answerAdCall("flow_tag", "[" + ad("c", 600000) + "]");
        // The third onLoad comes from the ad call made after resuming.
        assertEquals(3, loaded.size());
    }
}
