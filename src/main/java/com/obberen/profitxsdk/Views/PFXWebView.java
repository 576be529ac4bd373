/*
 * WebView that runs an ad call page and hands back its result as a JSON array. loadUrl stores the
 * listener and loads the page. The page answers by navigating to a pfx-ad-res: URL, which the
 * client intercepts, URL-decodes and parses. Decoding or parsing failures and negative-code load
 * errors both reach the listener as an empty array, so the caller sees failure as an empty list.
 */
package com.obberen.profitxsdk.Views;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obberen.profitxsdk.libraries.adtechstudio.Logger;
import com.obberen.profitxsdk.network.PFXLogServiceClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONException;

public class PFXWebView extends WebView {

    private static final String PFX_AD_RESPONSE_SCHEME_WITH_COLON = "pfx-ad-res:";
    PFXWebViewAdCallListener mListener;

    public interface PFXWebViewAdCallListener {
        void onAdCallResponse(JSONArray adListJsonArray);
    }

    public PFXWebView(final Context context) {
        super(context);
        // The ad call page runs with JavaScript and DOM storage on, and LOAD_NO_CACHE makes the
        // view ignore cached copies and load from the network.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.debug(">>>>>>>>PFXWebView shouldOverrideUrlLoading url " + url);

                boolean consumesUrl = false;

                // Ad responses arrive as URL-encoded JSON behind the custom scheme
                if (!TextUtils.isEmpty(url) && url.startsWith(PFX_AD_RESPONSE_SCHEME_WITH_COLON)) {
                    try {
                        // Strips the 11-character scheme prefix and URL-decodes the rest. For
                        // example, pfx-ad-res:%5B%5D decodes to [] and yields an empty array.
                        String jsonResponse = URLDecoder.decode(url.substring(PFX_AD_RESPONSE_SCHEME_WITH_COLON.length()), "UTF-8");
                        JSONArray adListJsonArray = new JSONArray(jsonResponse);
                        if (mListener != null) {
                            mListener.onAdCallResponse(adListJsonArray);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        if (mListener != null) {
                            mListener.onAdCallResponse(new JSONArray());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mListener != null) {
                            mListener.onAdCallResponse(new JSONArray());
                        }
                    }
                    // Returning true stops the WebView from navigating to the custom-scheme URL,
                    // even when parsing failed. Any other URL returns false and loads normally.
                    consumesUrl = true;
                }

                return consumesUrl;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Only negative error codes, the WebViewClient ERROR_ constants, are logged and
                // passed on. Other codes are ignored.
                if (errorCode < 0) {
                    Logger.error(">>>>>>>>>>>>>>> onReceivedError " + errorCode + " " + failingUrl);
                    String errorMessage = MessageFormat.format("Sent AdCall Request... WebView Error failingUrl:{0} [PFXE1005]", failingUrl);
                    // The log is posted with an empty tag id, because this view holds none.
                    PFXLogServiceClient.sharedInstance(context, "").postErrorMessage("WebViewClient#shouldOverrideUrlLoading", "onReceivedError", errorMessage);
                    if (mListener != null) {
                        mListener.onAdCallResponse(new JSONArray());
                    }
                }
            }
        });
    }

    public void loadUrl(String url, PFXWebViewAdCallListener adCallListener) {
        // Each call replaces the listener, so a response from an earlier page reaches the latest
        // listener.
        mListener = adCallListener;
        this.loadUrl(url);
    }
}
