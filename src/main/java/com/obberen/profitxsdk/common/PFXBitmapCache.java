/*
 * Caches decoded bitmaps in memory for Volley's ImageLoader, keyed by URL, in an LruCache whose
 * budget is one eighth of the VM heap limit in kilobytes.
 */
package com.obberen.profitxsdk.common;

import android.graphics.Bitmap;

import android.util.LruCache;
import com.android.volley.toolbox.ImageLoader.ImageCache;

public class PFXBitmapCache implements ImageCache {
    private LruCache mCache;

    public PFXBitmapCache() {
        // メモリ使用量の設定
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int maxSize = maxMemory / 8;

        mCache = new LruCache(maxSize) {
            @Override
            protected int sizeOf(Object key, Object value) {
                return sizeOf((String) key, (Bitmap) value);
            }

            protected int sizeOf(String key, Bitmap value) {
                // Entries are weighed in KB to match that budget, e.g. 1000 row bytes times 512
                // rows gives 500.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return (Bitmap) mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
