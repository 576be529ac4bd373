/*
 * Turns the response to a POST sent by HttpUtils.doPost into listener callbacks, and every return
 * gives null. While HttpParamBuilder.requestCount is zero, a 200 status calls onSuccess, any other
 * status calls onFail, and a null listener ends handling without a callback.
 */
package com.dalbezo.client.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;

final class PostResponseHandler implements ResponseHandler<Void> {

    /**
     * May be null; the checks below guard it while requestCount is zero.
     */
    final OnHttpRequestListener responseListener;

    PostResponseHandler(OnHttpRequestListener listener) {
        responseListener = listener;
    }

    @Override
    public Void handleResponse(HttpResponse httpResponse) throws IOException {
        int count = HttpParamBuilder.requestCount;
        // A null response with a listener is reported as onFail(null).
        if (count == 0 && httpResponse == null) {
            if (responseListener != null) {
                responseListener.onFail(httpResponse);
                return null;
            }
        }

        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            if (count == 0 && responseListener == null) {
                return null;
            }
            responseListener.onSuccess(httpResponse);
            if (count == 0) {
                return null;
            }
        }

        if (count == 0 && responseListener == null) {
            return null;
        }
        responseListener.onFail(httpResponse);

        return null;
    }
}
