/*
 * Sends a native-ad call for one tag. It gathers app, device and ext parameters and stores each
 * one as a cookie for the host chosen by PFX_NATIVE_AD_ENV. It logs the combined parameters, then
 * queues the call on a shared background HandlerThread. Each queued job starts
 * PFXAdCallRequestExecutor through PFXThreadUtil.runOnUiThread and blocks on a one-count latch
 * until PFXAdResponse converts a response or a 10-second timer fires, so jobs on that thread run
 * one at a time. The cookies are written before the job is posted, so they are in place before the
 * executor's request starts.
 */
package com.obberen.profitxsdk.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.obberen.profitxsdk.common.PFXBuildConfigure.PFXBuildEnv;
import com.obberen.profitxsdk.common.utils.PFXCalendarUtil;
import com.obberen.profitxsdk.common.utils.PFXThreadUtil;
import com.obberen.profitxsdk.libraries.adtechstudio.HashMapEX;
import com.obberen.profitxsdk.libraries.adtechstudio.Logger;
import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.BidRequest.PFXBidRequestApp;
import com.obberen.profitxsdk.network.BidRequest.PFXBidRequestDevice;
import com.obberen.profitxsdk.network.BidRequest.PFXBidRequestExt;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;

import static com.obberen.profitxsdk.common.PFXBuildConfigure.PFX_NATIVE_AD_ENV;

public class PFXAdRequest {

    /**
     * Returns right away; the listener is called later from the queued job, either with ads or
     * with an error message carrying a code.
     */
    public static void requestAd(Context context, String tagId, final PFXRequestAdListener listener) {
        // app
        HashMapEX appQuery = new HashMapEX();
        // Each parameter string comes from its bid-request builder for this context and tag. It is
        // used twice: as a cookie value and inside the log text.
        String appPrm = PFXBidRequestApp.getParameter(context, tagId);
        appQuery.put("pfx_req_app", appPrm);

        // device
        HashMapEX deviceQuery = new HashMapEX();
        String devicePrm = PFXBidRequestDevice.getParameter(context, tagId);
        deviceQuery.put("pfx_req_device", devicePrm);

        // ext
        HashMapEX extQuery = new HashMapEX();
        String extPrm = PFXBidRequestExt.getParameter(context, tagId);
        extQuery.put("pfx_req_ext", extPrm);

        // setAcceptThirdPartyCookies and flush need Lollipop or later, so older devices use the
        // CookieSyncManager path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setCookie(context, appQuery.getQuery(true));
            setCookie(context, deviceQuery.getQuery(true));
            setCookie(context, extQuery.getQuery(true));
        } else {
            setCookieOldApi(context, appQuery.getQuery(true));
            setCookieOldApi(context, deviceQuery.getQuery(true));
            setCookieOldApi(context, extQuery.getQuery(true));
        }

        // Logger
        String prm = String.format("{\"%s\":%s, \"%s\":%s, \"%s\":%s}",
                "app", appPrm,
                "device", devicePrm,
                "ext", extPrm);
        // The three parameter strings are inserted unquoted into the JSON-like log text, so that
        // text is valid JSON only when each parameter is JSON text itself.
        String message = MessageFormat.format("Sent AdCall Request Succeeded({0})[PFXI1002]", prm);
        PFXLogServiceClient.sharedInstance(context, tagId).postInfoMessage("PFXAdRequest", "requestAd(context, tagId, listener)", message);

        // Post job-queue
        // Every job blocks its handler thread until a response or the timeout, so queued ad calls
        // run one after another.
        postAdRequestJobQueue(new Runnable() {

            @Override
            public void run() {
                // Runs on the shared handler thread, not the UI thread, and blocks that thread
                // until this call ends.
                adCallRequestOnUiThread(context, tagId, listener);
            }
        });
    }

    /**
     * Shared by every ad call. It is created on first use and replaced when it has stopped, so all
     * jobs pass through one looper in posting order.
     */
    static HandlerThread adRequestHandlerThread;
    static void postAdRequestJobQueue(Runnable runnable) {
        if (adRequestHandlerThread == null || !adRequestHandlerThread.isAlive()) {
            adRequestHandlerThread = new HandlerThread("hogeThread");
            adRequestHandlerThread.start();
        }
        // A new Handler for each post is enough, because the order comes from the looper's single
        // message queue.
        new Handler(adRequestHandlerThread.getLooper()).post(runnable);
    }

    /**
     * Blocks the calling handler thread. Only the request and the timeout handling are moved onto
     * the UI thread.
     */
    static void adCallRequestOnUiThread(final Context context, final String tagId, final PFXRequestAdListener listener) {
        Logger.debug(">>>>>>>>>>>>>>> adCallRequestOnUiThread start");

        // The timeout path or the response path counts this down, whichever gets there first. The
        // await below then releases the handler thread for the next job.
        final CountDownLatch latch = new CountDownLatch(1);

        // Daemon timer, so a pending timeout does not keep the process alive. It fires after 10000
        // ms, which is 10 seconds, unless the response path cancels it.
        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The timeout error is sent to the listener from the UI thread.
                PFXThreadUtil.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Logger.debug(">>>>>>>>>>>>>>> adCallRequestOnUiThread Timer run latch.countDown()");
                        // The response was handled while this waited for the UI thread.
                        if (latch.getCount() == 0) {
                            return;
                        }
                        // Counting down before calling the listener marks the call as finished, so
                        // a response that arrives later is ignored by the check in
                        // onAdCallResponse.
                        latch.countDown();
                        String message = MessageFormat.format("Sent AdCall Request... Timeout({0})[PFXE1006]", tagId);
                        if (listener != null) {
                            listener.onErrorResponse(message);
                        }
                    }
                });
            }
        }, 10000L);

        // The handler thread only waits; the executor's request is started from a post to the UI
        // thread.
        PFXThreadUtil.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.debug(">>>>>>>>>>>>>>> adCallRequestOnUiThread runOnUiThread run");
                // Request execute
                PFXAdCallRequestExecutor.getInstance(context).request(new PFXAdCallRequestExecutor.PFXAdCallQueueManagerListener() {

                    @Override
                    public void onAdCallResponse(JSONArray adResponse) {
                        Logger.debug(">>>>>>>>>>>>>>> adCallRequestOnUiThread runOnUiThread onAdCallResponse");
                        // After the timeout the listener has its error and the next job may run.
                        if (latch.getCount() == 0) {
                            return;
                        }

                        // Cancel the timeout timer
                        timer.cancel();

                        // Convert
                        ArrayList<PFXAd> ads = PFXAdResponse.toNativeAds(adResponse, tagId);
                        // A null list means conversion hit a JSONException. An empty list means
                        // every entry was a filler or had no usable assets. Both cases report
                        // PFXE1004 to the listener.
                        if (ads == null || ads.size() <= 0) {
                            if (listener != null) {
                                listener.onErrorResponse("Sent AdCall Request... No Ads[PFXE1004]");
                            }
                            // Counted down after the listener is told, so the next queued job
                            // starts only after the error is delivered.
                            latch.countDown();

                            // Logger
                            String message = MessageFormat.format("Sent AdCall Request... No Response[PFXE1003]", "");
                            // The pattern has no placeholder, so the empty argument has no effect
                            // on the message.
                            PFXLogServiceClient.sharedInstance(context, tagId).postErrorMessage("PFXAdCallRequestExecutor.PFXAdCallQueueManagerListener", "onAdCallResponse", message);
                            return;
                        }

                        // On Response
                        PFXAd firstAd = ads.get(0);
                        // Placement count, positions and interval are read from the first ad only
                        // and apply to the whole list.
                        if (listener != null) {
                            listener.onResponse(ads, firstAd.getPlcmtcnt(), firstAd.getAdPositions(), firstAd.getInterval());
                        }

                        Logger.debug(">>>>>>>>>>>>>>> adCallRequestOnUiThread runOnUiThread onAdCallResponse latch.countDown()");
                        latch.countDown();
                    }
                }, getAdCallRequestEndPoint(tagId));
            }
        });

        try {
            Logger.debug(">>>>>>>>>>>>>>> adCallRequestOnUiThread latch.await()");
            // If this wait is interrupted, the job ends without waiting for the timer or the
            // response.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores one parameter cookie for the host root. Third-party cookies are enabled on the
     * executor's WebView so they can be sent with its requests.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void setCookie(Context context, String prm) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(PFXAdCallRequestExecutor.getInstance(context).mWebView, true);
        // The expires attribute is built by PFXCalendarUtil from an interval of 300 counted from
        // now.
        String expires = PFXCalendarUtil.toStringTimeIntervalSinceNow(300);
        String url = getCookieUrl();
        // The cookie text is the parameter query followed by an expires attribute and a trailing
        // "; ".
        String cookie = String.format("%s; expires=%s; ", prm, expires);
        CookieManager.getInstance().setCookie(url, cookie);
        // Writes the cookie store to persistent storage now rather than waiting for the next
        // automatic write.
        CookieManager.getInstance().flush();
    }

    @SuppressWarnings("deprecation")
    static void setCookieOldApi(Context context, String prm) {
        // createInstance must run before sync can be used on these older API levels.
        CookieSyncManager cookieMgr = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String expires = PFXCalendarUtil.toStringTimeIntervalSinceNow(300);
        String url = getCookieUrl();
        String cookie = String.format("%s; expires=%s; ", prm, expires);
        cookieManager.setCookie(url, cookie);
        cookieMgr.sync();
    }

    /**
     * Returns scheme and host only, with no path, so the cookies apply to every path on the ad
     * host for the current environment.
     */
    static String getCookieUrl() {
        String url;
        if (PFX_NATIVE_AD_ENV == PFXBuildEnv.DEV) {
            url = String.format("%s://%s", PFX_AD_REQUEST_SCHEME_DEV, PFX_AD_REQUEST_DOMAIN_DEV);
        } else if (PFX_NATIVE_AD_ENV == PFXBuildEnv.STG) {
            url = String.format("%s://%s", PFX_AD_REQUEST_SCHEME_STG, PFX_AD_REQUEST_DOMAIN_STG);
        } else {
            url = String.format("%s://%s", PFX_AD_REQUEST_SCHEME_PRD, PFX_AD_REQUEST_DOMAIN_PRD);
        }
        return url;
    }

    /**
     * Joins scheme, host and path with "/". In STG and PRD the tag id fills the %s, so tag "123"
     * gives the path "tags/123/pfx.html". The DEV path has no placeholder, so the tag id is
     * ignored there.
     */
    static String getAdCallRequestEndPoint(String tagId) {
        String url;
        if (PFX_NATIVE_AD_ENV == PFXBuildEnv.DEV) {
            String path = PFX_AD_REQUEST_PATH_DEV;
            url = String.format("%s://%s/%s", PFX_AD_REQUEST_SCHEME_DEV, PFX_AD_REQUEST_DOMAIN_DEV, path);
        } else if (PFX_NATIVE_AD_ENV == PFXBuildEnv.STG) {
            String path = String.format(PFX_AD_REQUEST_PATH_STG, tagId);
            url = String.format("%s://%s/%s", PFX_AD_REQUEST_SCHEME_STG, PFX_AD_REQUEST_DOMAIN_STG, path);
        } else {
            String path = String.format(PFX_AD_REQUEST_PATH_PRD, tagId);
            url = String.format("%s://%s/%s", PFX_AD_REQUEST_SCHEME_PRD, PFX_AD_REQUEST_DOMAIN_PRD, path);
        }
        return url;
    }

    // DEV
    private static String PFX_AD_REQUEST_SCHEME_DEV = "https";
    private static String PFX_AD_REQUEST_DOMAIN_DEV = "s3-ap-northeast-1.amazonaws.com";
    /**
     * Fixed path with no %s, so every DEV call loads the same page whatever tag is passed.
     */
    private static String PFX_AD_REQUEST_PATH_DEV = "example-work-public/dev_user/tags/NNNNN/pfx.html";
    // STG
    private static String PFX_AD_REQUEST_SCHEME_STG = "https";
    private static String PFX_AD_REQUEST_DOMAIN_STG = "stg-cdn.adnetwork.example";
    /**
     * The %s receives the tag id in getAdCallRequestEndPoint.
     */
    private static String PFX_AD_REQUEST_PATH_STG = "tags/%s/pfx.html";
    // PRD
    private static String PFX_AD_REQUEST_SCHEME_PRD = "https";
    private static String PFX_AD_REQUEST_DOMAIN_PRD = "cdn.adnetwork.example";
    private static String PFX_AD_REQUEST_PATH_PRD = "tags/%s/pfx.html";


    /**
     * Callbacks for one requestAd call. Exactly one of them is called for each outcome the job
     * reaches.
     */
    public interface PFXRequestAdListener {

        /**
         * plcmtcnt, adPositions and interval come from the first ad in ads.
         */
        void onResponse(ArrayList<PFXAd> ads, Integer plcmtcnt, ArrayList<Integer> adPositions, Integer interval);

        /**
         * error is a readable message that ends in a bracketed PFXE code: 1004 for no ads, 1006
         * for timeout.
         */
        void onErrorResponse(String error);
    }
}
