package com.obberen.profitxsdk.common.utils;

/**
 * The SDK's name for android.util.LruCache.
 */
public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
