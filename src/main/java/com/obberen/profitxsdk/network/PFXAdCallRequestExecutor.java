/*
 * Runs ad calls through one shared web view held in a LinearLayout. getInstance records the
 * context and returns a lazily built singleton, and request loads a URL in that web view and
 * forwards the JSONArray it reports to the caller's listener.
 */
package com.obberen.profitxsdk.network;

import android.content.Context;
import android.widget.LinearLayout;

import com.obberen.profitxsdk.Views.PFXWebView;

import org.json.JSONArray;

public class PFXAdCallRequestExecutor {

    static Context sContext;

    LinearLayout mLayout;
    public PFXWebView mWebView;

    /**
     * The context must be stored before InstanceHolder is first touched, because the constructor
     * reads sContext. Only the first call's context builds the views, and later calls just replace
     * the static field.
     */
    public static PFXAdCallRequestExecutor getInstance(Context context) {
        sContext = context;
        return InstanceHolder.sInstance;
    }

    PFXAdCallRequestExecutor() {
        mLayout = new LinearLayout(sContext);
        mWebView = new PFXWebView(sContext);
        mLayout.addView(mWebView);
    }


    /**
     * Every request goes to the same single web view.
     */
    public void request(final PFXAdCallQueueManagerListener listener, String url) {
        mWebView.loadUrl(url, new PFXWebView.PFXWebViewAdCallListener() {
            @Override
            public void onAdCallResponse(JSONArray aryResponses) {
                                listener.onAdCallResponse(aryResponses);
                            }
                    });
   }

    static class InstanceHolder {
        static final PFXAdCallRequestExecutor sInstance = new PFXAdCallRequestExecutor();

        private InstanceHolder() {}
    }

    public interface PFXAdCallQueueManagerListener {
        public void onAdCallResponse(JSONArray aryResponses);
     }
}
