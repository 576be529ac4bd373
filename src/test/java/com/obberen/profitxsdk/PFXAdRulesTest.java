/*
 * Robolectric tests of the ad SDK's rules, each feeding one piece fixed input and checking the
 * result. They cover parsing an ad response, the pool's expiry and dequeue counts, clamping the
 * placement count, and where ads land in a list. They also cover HashMapEX parsing, the web view's
 * ad scheme, and an ad request's bid cookies and error text. AD is one full native ad reused
 * throughout, and the last two tests rely on TestAdServer to answer the ad call.
 */
package com.obberen.profitxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.CookieManager;

import com.obberen.profitxsdk.Views.PFXWebView;
import com.obberen.profitxsdk.libraries.adtechstudio.HashMapEX;
import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXAdRequest;
import com.obberen.profitxsdk.network.PFXAdResponse;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PFXAdRulesTest {

    /**
     * JUnit makes a new instance for each test, so this is the application of the test being run.
     */
    Context context = RuntimeEnvironment.getApplication();

    /**
     * One native ad. Assets 1 and 2 carry the icon and main image, 3 an empty title text, 4 the
     * long title and 5 the short title. Asset 7 carries the iMark image with its own link. ext
     * holds the placement settings that the first test reads back.
     */
    static final String AD = "{\"bidderName\":\"bidder\",\"admNative\":{\"assets\":["
            + "{\"id\":1,\"img\":{\"url\":\"http://127.0.0.1/icon.png\"}},"
            + "{\"id\":2,\"img\":{\"url\":\"http://127.0.0.1/main.png\"}},"
            + "{\"id\":3,\"title\":{\"text\":\"\"}},"
            + "{\"id\":4,\"title\":{\"text\":\"Long\"}},"
            + "{\"id\":5,\"title\":{\"text\":\"Short\"}},"
            + "{\"id\":7,\"img\":{\"url\":\"http://127.0.0.1/imark.png\"},\"link\":{\"url\":\"https://example.com/imark\"}}],"
            + "\"link\":{\"url\":\"https://example.com/ad\"},\"imptracker\":[\"http://127.0.0.1/imp\"],"
            + "\"ext\":{\"plcmtcnt\":8,\"adPositions\":[3,10],\"interval\":5,\"refreshInterval\":30000}}}";

    @Test
    public void adResponseSkipsFillersAndReadsAssetsAndSettings() throws Exception {
        // Of the four entries only AD is expected to become an ad: a filler, a native ad with no
        // assets and an entry with no admNative are all dropped.
        JSONArray response = new JSONArray("[{\"filler\":{}}," + AD + ",{\"admNative\":{\"assets\":[]}},{\"bidderName\":\"x\"}]");
        ArrayList<PFXAd> ads = PFXAdResponse.toNativeAds(response, "tag");

        assertEquals(1, ads.size());
        PFXAd ad = ads.get(0);
        assertEquals("Short", ad.getTitleShort());
        assertEquals("Long", ad.getTitleLong());
        // AD gives no service name, so the SDK's default sponsored-by message is expected.
        assertEquals(ProFitXSDK.SDK_DEFAULT_SPONSORED_BY_MESSAGE, ad.getServiceName());
        assertEquals("http://127.0.0.1/icon.png", ad.getIconImageUrl());
        assertEquals("http://127.0.0.1/main.png", ad.getMainImageUrl());
        assertEquals("http://127.0.0.1/imark.png", ad.getIMarkImageUrl());
        assertEquals(8, ad.getPlcmtcnt());
        assertEquals(Arrays.asList(3, 10), ad.getAdPositions());
        assertEquals(5, ad.getInterval());
        assertEquals(30000, ad.getRefreshInterval());
    }

    // Instrumented, so the SDK's System.currentTimeMillis follows the looper's clock.
    @Test
    @Config(instrumentedPackages = "com.obberen.profitxsdk")
    public void adPoolExpiresAfter30MinutesAndDequeuesUpToCount() throws Exception {
        PFXAdPool pool = new PFXAdPool(context, "pool_tag");
        for (int i = 0; i < 3; i++) {
            pool.enqueue(new PFXAd(new JSONObject(AD), "pool_tag"));
        }
        // dequeue(n) takes at most n. Three ads go in, two come out and one is left; asking for
        // five then returns just that one.
        assertEquals(2, pool.dequeue(2).size());
        assertEquals(1, pool.count());
        assertEquals(1, pool.dequeue(5).size());
        // dequeue() on an empty pool gives null rather than throwing.
        assertNull(pool.dequeue());

        pool.enqueue(new PFXAd(new JSONObject(AD), "pool_tag"));
        // Advancing the main looper's clock 31 minutes passes the 30-minute lifetime named in the
        // test, so the fresh ad must expire and the count drop to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(0, pool.count());
        assertNull(pool.dequeue());
    }

    @Test
    public void adSpotClampsPlacementCountAndCountsIntervalAds() {
        // The placement count is clamped to 5..32: 0 and 3 rise to 5, 10 stays, and 40 falls to
        // 32.
        assertEquals(5, (int) PFXAdSpot.getPlcmtcnt(0));
        assertEquals(5, (int) PFXAdSpot.getPlcmtcnt(3));
        assertEquals(10, (int) PFXAdSpot.getPlcmtcnt(10));
        assertEquals(32, (int) PFXAdSpot.getPlcmtcnt(40));

        // The rows are nulls, so only the number of rows differs between the cases below.
        ArrayList rows = new ArrayList(Arrays.asList(new Object[30]));
        ArrayList positions = new ArrayList(Arrays.asList(3, 10));
        assertEquals(4, PFXAdSpot.countWillInsertAd(rows, positions, 8, 5));
        assertEquals(1, PFXAdSpot.countWillInsertAd(rows, positions, 3, 5));
        assertEquals(0, PFXAdSpot.countWillInsertAd(new ArrayList(Arrays.asList(new Object[5])), positions, 8, 5));
    }

    @Test
    public void adSpotPlacesAdsByPositionsAndIntervalKeptFromAnEarlierRun() throws Exception {
        PFXAdSpot earlier = PFXAdSpot.sharedSpot(context, "kept_tag");
        // These values must outlive the spot object, since the new spot below reads them with no
        // server answer.
        earlier.setAdPositions(new ArrayList(Arrays.asList(3, 10)));
        earlier.setInterval(5);

        // A new process: nothing is held in memory until the server answers.
        PFXAdSpot spot = new PFXAdSpot("kept_tag");
        spot.registerViewResource(com.obberen.restoreimage.R.layout.item_forder, LayoutInflater.from(context));
        for (int i = 0; i < 3; i++) {
            // Filling mPool directly gives the spot three ads without a network call, which is
            // exactly how many the 20 rows take.
            spot.mPool.enqueue(new PFXAd(new JSONObject(AD), "kept_tag"));
        }
        ArrayList rows = new ArrayList();
        for (int i = 0; i < 20; i++) {
            rows.add("row " + i);
        }
        // 20 rows plus 3 ads make 23. Ads sit at 3 and 10 from the positions, then at 15, five on
        // from the last position.
        ArrayList list = spot.newDataSource(rows);

        assertEquals(23, list.size());
        assertTrue(list.get(3) instanceof PFXNativeListItem);
        assertTrue(list.get(10) instanceof PFXNativeListItem);
        assertTrue(list.get(15) instanceof PFXNativeListItem);
    }

    @Test
    public void hashMapExKeepsLongNumbersCookieNamesAndMultipartFieldNames() throws Exception {
        // 1700000000123 does not fit an int. It must come back as its exact text, both as a field
        // and inside an array, whose elements are keyed "0", "1" and so on.
        HashMapEX json = new HashMapEX(new JSONObject("{\"time\":1700000000123,\"list\":[1700000000123]}"));
        assertEquals("1700000000123", json.getString("time"));
        assertEquals("1700000000123", json.getHashMapEX("list").getString("0"));

        HashMapEX cookie = new HashMapEX();
        // A Cookie header string: each "name=value" pair split on "; " becomes a key and its
        // value.
        cookie.setCookie("a=1; b=2");
        assertEquals("2", cookie.getString("b"));

        HashMapEX form = new HashMapEX();
        // The part's name field, not its filename, becomes the key, and the body between the blank
        // line and the closing boundary is the value.
        form.setMultipart("--xyz\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n\r\nhello\r\n--xyz--", "--xyz");
        assertEquals("hello", form.getString("file"));
    }

    @Test
    public void webViewHandsOnlyTheAdSchemeToItsListener() throws Exception {
        PFXWebView webView = new PFXWebView(context);
        final List<JSONArray> answers = new ArrayList<>();
        // Passing a listener to loadUrl registers the callback that the ad scheme feeds.
        webView.loadUrl("about:blank", new PFXWebView.PFXWebViewAdCallListener() {
            @Override
            public void onAdCallResponse(JSONArray adListJsonArray) {
                answers.add(adListJsonArray);
            }
        });

        // A pfx-ad-res: URL carries URL-encoded JSON. It is consumed (true), and its two-element
        // array reaches the listener.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "pfx-ad-res:" + URLEncoder.encode("[{\"a\":1},{\"b\":2}]", "UTF-8")));
        // Text that is not a JSON array is still consumed, but the listener gets an empty array,
        // as the second answer's length of 0 shows.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "pfx-ad-res:%7Bnot-json"));
        // Any other URL is left to the WebView (false) and reaches no listener.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/"));

        assertEquals(2, answers.size());
        assertEquals(2, answers.get(0).length());
        assertEquals(0, answers.get(1).length());
    }

    @Test
    public void adRequestSetsBidCookiesOnTheAdHostThenReportsNoAds() throws Exception {
        final List<String> errors = new ArrayList<>();
        // The bid request parts must already be set as cookies on the ad host when requestAd
        // returns, since they are read here before any answer.
        PFXAdRequest.requestAd(context, "cookie_tag", new PFXAdRequest.PFXRequestAdListener() {
            @Override
            public void onResponse(ArrayList<PFXAd> ads, Integer plcmtcnt, ArrayList<Integer> adPositions, Integer interval) {
            }

            @Override
            public void onErrorResponse(String error) {
                errors.add(error);
            }
        });

        Map<String, JSONObject> cookies = new HashMap<>();
        for (String cookie : CookieManager.getInstance().getCookie("https://cdn.adnetwork.example").split("; ")) {
            // Each cookie value is URL-encoded JSON, split from its name at the first '=' only.
            String[] pair = cookie.split("=", 2);
            cookies.put(pair[0], new JSONObject(URLDecoder.decode(pair[1], "UTF-8")));
        }
        assertEquals(context.getPackageName(), cookies.get("pfx_req_app").getString("bundle"));
        // The device part's ifa must equal the uuid stored in profitx_ad_info, which the request
        // must have written because it is asserted non-empty.
        String uuid = context.getSharedPreferences("profitx_ad_info", Context.MODE_PRIVATE).getString("uuid", "");
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, cookies.get("pfx_req_device").getString("ifa"));
        assertEquals("cookie_tag", cookies.get("pfx_req_ext").getString("tagid"));

        // A response holding only fillers gives no ads.
        TestAdServer.answerAdCall("cookie_tag", "[{\"filler\":{}}]");
        // The exact error text is part of the contract: the No Ads message with code PFXE1004.
        assertEquals(Arrays.asList("Sent AdCall Request... No Ads[PFXE1004]"), errors);
    }

    @Test
    public void adCallAnsweredAfterItsTimeoutReportsOnlyTheTimeout() throws Exception {
        final List<String> events = new ArrayList<>();
        PFXAdRequest.requestAd(context, "late_tag", new PFXAdRequest.PFXRequestAdListener() {
            @Override
            public void onResponse(ArrayList<PFXAd> ads, Integer plcmtcnt, ArrayList<Integer> adPositions, Integer interval) {
                events.add("ads");
            }

            @Override
            public void onErrorResponse(String error) {
                events.add(error);
            }
        });

        // Ten seconds is expected to exceed the ad call's timeout, so the call times out before
        // any answer.
        Thread.sleep(10000);
        // Waits until the timeout error has been delivered, so the answer below comes strictly
        // after it.
        TestAdServer.waitFor(() -> !events.isEmpty());
        TestAdServer.answerAdCall("late_tag", "[" + AD + "]");
        // Only the timeout is recorded, naming the tag and code PFXE1006; the late answer with a
        // full ad must add no ads event.
        assertEquals(Arrays.asList("Sent AdCall Request... Timeout(late_tag)[PFXE1006]"), events);
    }
}
