package com.obberen.profitxsdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.HurlStack.UrlRewriter;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

/**
 * A {@link HurlStack} that sends a fixed User-Agent header with every request.
 */
public class PFXHurlStack extends HurlStack {

    /**
     * Sent as the User-Agent on every request this stack performs.
     */
    private final String mUserAgent;

    /**
     * @param userAgent the value to pass to the User Agent header parameter of the
     *                 HttpURLConnection
     */
    public PFXHurlStack(String userAgent) {
        this(userAgent, null);
    }

    /**
     * Creates a new HurlStack using the provided rewriter before loading.
     *
     * @param urlRewriter to rewrite the URL supplied to a request before it is loaded by
     *         the HttpURLConnection.
     * @param userAgent the value to pass to the User Agent header parameter of the
     *                 HttpURLConnection
     */
    public PFXHurlStack(
            String userAgent,
            UrlRewriter urlRewriter) {
        this(userAgent, urlRewriter, null);
    }

    /**
     * @param urlRewriter Rewriter to use for request URLs
     * @param sslSocketFactory SSL factory to use for HTTPS connections
     * @param userAgent the value to pass to the User Agent header parameter of the
     *                 HttpURLConnection
     */
    public PFXHurlStack(
            String userAgent,
            UrlRewriter urlRewriter,
            SSLSocketFactory sslSocketFactory) {
        // A null rewriter or SSL factory is passed through to HurlStack unchanged.
        super(urlRewriter, sslSocketFactory);
        this.mUserAgent = userAgent;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A null header map is replaced with a new TreeMap. A map the caller passes in is modified
        // in place.
        if (additionalHeaders == null) {
            additionalHeaders = new TreeMap<>();
        }

        // Put last, so it replaces any caller-supplied value under the same key.
        additionalHeaders.put(PFXResponseHeader.USER_AGENT.getKey(), mUserAgent);

        return super.performRequest(request, additionalHeaders);
    }
}
