package com.obberen.profitxsdk.libraries.adtechstudio;

import android.util.Log;

/**
 * Writes to android.util.Log. The level is an android.util.Log priority.
 */
public class Logger extends LoggerDumpSupport {

    private static final String TAG = "ProFitX";

    static public void debug(String message) {

        // Debug and error both write under the "ProFitX" tag.
        Logger.execute(Log.DEBUG, TAG, message);
    }

    static public void error(String message) {

        Logger.execute(Log.ERROR, TAG, message);
    }

    /**
     * The format is applied only when args are given, so a message holding '%' is written as is.
     */
    static public void execute(int level, String label, String format, Object... args) {

        String message = (args == null || args.length == 0) ? format : String.format(format, args);

        // String.valueOf writes a null message as the text "null" instead of passing null to Log.
        Log.println(level, label, String.valueOf(message));
    }
}
