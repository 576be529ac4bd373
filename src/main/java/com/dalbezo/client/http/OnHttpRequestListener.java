/*
 * Callback for an HTTP request, given the Apache HttpResponse on success or on failure.
 */
package com.dalbezo.client.http;

import org.apache.http.HttpResponse;

public interface OnHttpRequestListener {

    void onSuccess(HttpResponse response);

    void onFail(HttpResponse response);
}
