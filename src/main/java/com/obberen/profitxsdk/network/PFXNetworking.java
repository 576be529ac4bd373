package com.obberen.profitxsdk.network;

import android.content.Context;
import android.webkit.WebSettings;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.obberen.profitxsdk.common.PFXBitmapCache;

/**
 * One Volley queue for the SDK, sending the WebView's user agent, and one image loader over it.
 * Both are built on first use with the application context.
 */
public class PFXNetworking {

    private static final PFXNetworking sInstance = new PFXNetworking();

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    public static PFXNetworking getInstance() {
        return sInstance;
    }

    /**
     * Synchronized, so concurrent first calls build only one queue.
     */
    public synchronized RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            // Application context, so the queue does not hold an Activity alive.
            Context appContext = context.getApplicationContext();
            mRequestQueue = Volley.newRequestQueue(appContext, new PFXHurlStack(WebSettings.getDefaultUserAgent(appContext)));
        }
        return mRequestQueue;
    }

    public synchronized ImageLoader getImageLoader(Context context) {
        if (mImageLoader == null) {
            // Calls getRequestQueue while holding the same monitor. The lock is reentrant, so this
            // cannot deadlock.
            mImageLoader = new ImageLoader(getRequestQueue(context), new PFXBitmapCache());
        }
        return mImageLoader;
    }
}
