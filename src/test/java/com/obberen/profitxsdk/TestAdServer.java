/*
 * Acts as the ad network in tests: a JDK HTTP server on the loopback interface counts each request
 * path, answers paths ending in .png with a small image and all others with an empty 200. The
 * static helpers answer the SDK's hidden WebView ad call by handing JSON to its WebView client,
 * and poll a condition while advancing Robolectric's main looper so delayed tasks and background
 * HTTP threads both progress.
 */
package com.obberen.profitxsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.obberen.profitxsdk.network.PFXAdCallRequestExecutor;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

/** Plays the ad server: answers the SDK's WebView and serves images and trackers on 127.0.0.1. */
public class TestAdServer {
    /**
     * Hit counts keyed by request path without query; the handler runs on the server's threads,
     * hence the concurrent map and atomic counters.
     */
    final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();
    final HttpServer server;
    final String base;

    TestAdServer() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 x 4 RGB image encoded once and served for every .png path.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] pngBytes = png.toByteArray();
        // Port 0 lets the system pick a free port, read back into base once the server has
        // started; backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = path.endsWith(".png") ? pngBytes : new byte[0];
            // For HttpServer, -1 means no body follows while 0 would mean chunked, so empty
            // answers send -1.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    int hits(String path) {
        AtomicInteger count = counts.get(path);
        return count == null ? 0 : count.get();
    }

    void stop() {
        server.stop(0);
    }

    /** Waits for the hidden WebView to load the tag's ad page, then answers it with json. */
    public static void answerAdCall(String tagId, String json) throws Exception {
        final WebView webView = PFXAdCallRequestExecutor.getInstance(RuntimeEnvironment.getApplication()).mWebView;
        final String page = "https://cdn.adnetwork.example/tags/" + tagId + "/pfx.html";
        // Fails with timed out if the WebView never loads this tag's ad page.
        waitFor(() -> page.equals(shadowOf(webView).getLastLoadedUrl()));
        // Hands the JSON to the WebView client as a URL-encoded pfx-ad-res: URL, as the page's own
        // navigation would, then idles the main looper so work the client posts finishes before
        // returning.
        shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "pfx-ad-res:" + URLEncoder.encode(json, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and lets background threads work until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds, each moving the looper clock 100 ms so delayed tasks such as refresh
        // timers fire, and sleeping 100 ms so HTTP threads progress.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The check after the loop also passes a condition first met in the last round.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }
}
