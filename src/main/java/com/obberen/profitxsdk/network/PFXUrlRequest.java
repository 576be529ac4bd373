package com.obberen.profitxsdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obberen.profitxsdk.libraries.adtechstudio.Logger;
import com.obberen.profitxsdk.libraries.volley.toolbox.StringRequest;

/**
 * Fires a GET at a URL through the SDK's queue. The body is not used and nothing is cached, so
 * every call reaches the server.
 */
public class PFXUrlRequest {

    public static void request(Context context, final String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the URL is logged; the error itself is not.
                Logger.error("PFXUrlRequest failed: " + url);
            }
        });
        // Without this, Volley could answer from its cache and the GET would not reach the server.
        request.setShouldCache(false);

        PFXNetworking.getInstance().getRequestQueue(context).add(request);
    }
}
