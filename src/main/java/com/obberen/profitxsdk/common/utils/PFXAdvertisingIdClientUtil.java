/*
 * Looks up the Google Play advertising ID on the calling thread and copies the ID and the
 * limit-tracking flag into PFXIdfa's static fields. execute calls getAdvertisingIdInfo once for
 * each value, so it blocks for two lookups, and the two values can come from separate answers.
 */
package com.obberen.profitxsdk.common.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.obberen.profitxsdk.common.PFXIdfa;
import com.obberen.profitxsdk.libraries.adtechstudio.Logger;

/**
 * Google Play広告IDを実行中のスレッド上で取得する。
 */

public class PFXAdvertisingIdClientUtil {

    public static boolean execute(Context context) {
        PFXIdfa.setIdfa(getAdvertisingId(context));
        PFXIdfa.setLimit(isLimitAdTrackingEnabled(context));
        // Returns true even when both lookups failed.
        return true;
    }

    protected static boolean isLimitAdTrackingEnabled(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingIdInfo(context);
        // A failed lookup gives false, so tracking reads as not limited while the ID is null.
        return info == null ? false : info.isLimitAdTrackingEnabled();
    }

    protected static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingIdInfo(context);
        return info == null ? null : info.getId();
    }

    protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        // NOTE: This will block on the current thread.
        // Don't call this on the main thread.
        // Also can be run from a background service.
        AdvertisingIdClient.Info info = null;
        try {
            // Any exception from the lookup is logged and leaves info null.
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }

        return info;
    }
}
