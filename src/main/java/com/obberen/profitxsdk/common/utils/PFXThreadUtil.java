package com.obberen.profitxsdk.common.utils;

import android.os.Handler;
import android.os.Looper;

public class PFXThreadUtil {

    /**
     * Always posts, even from the main thread, so the runnable runs after the current message.
     */
    public static void runOnUiThread(Runnable runnable) {
        // A new Handler each call, but all of them post to the same main queue.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
