/*
 * Static helpers that read device identifiers and the display size, test collections and maps for
 * emptiness with null counted as empty, and write gated log output. At class load the static
 * initializer fills a five-entry string table, and the settings key, system-service names, log tag
 * and log prefix are all read from it by index. A lookup that throws gives an empty or zero
 * result, and the exception goes to printException, which prints only while debugLogging is true.
 * The public callCount counter is shared with the http package.
 */
package com.dalbezo.client.helper;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Collection;
import java.util.Map;

public final class NativeHelper {

    /**
     * Filled once by the static initializer and indexed directly: 0 and 3 as system-service names,
     * 2 as the settings key, 1 and 4 as log tag and prefix.
     */
    private static final String[] lookupStrings;
    private static final String logTag;
    /**
     * Public and mutable; while false, log and printException produce no output.
     */
    public static boolean debugLogging;
    /**
     * Raised here and in HttpUtils.doPost; while nonzero, HttpUtils.createHttpClient raises
     * HttpParamBuilder.requestCount.
     */
    public static int callCount;
    public static int mode;

    static {
        // Decodes the XOR-obfuscated string table, read as length-prefixed chunks from two data strings
        lookupStrings = new String[5];
        // Each data string holds chunks separated by a char giving the next chunk's length; the
        // first chunk's length is the starting value, 5 here and 6 for the second string. For
        // example, after a 5-char chunk at 0..4, the char at 5 gives the next length n and that
        // chunk is read from 6 to 6+n.
        String obfuscatedData = "";
        int obfuscatedDataLength = ""
                .length();
        int dataIndex = -1;
        int stringIndex = 0;
        char obfuscationChar = 5;
        int substringStart = -1;

        while (true) {
            substringStart++;
            String substring = obfuscatedData.substring(
                    substringStart, substringStart + obfuscationChar);

            char[] chars = substring.toCharArray();
            int charsLength = chars.length;
            int xorIndex = 0;
            do {
                int key;
                // The key depends on the char's position within its chunk modulo 7, restarting at
                // position 0 for every chunk.
                switch (xorIndex % 7) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 160;
                        break;
                    case 2:
                        key = 220;
                        break;
                    case 3:
                        key = 176;
                        break;
                    case 4:
                        key = 251;
                        break;
                    case 5:
                        key = 229;
                        break;
                    default:
                        key = 15;
                        break;
                }
                chars[xorIndex] = (char) (key ^ chars[xorIndex]);
                xorIndex++;
            } while (xorIndex < charsLength);

            // Chunks fill the table in order, so the two data strings together must supply at most
            // five chunks.
            lookupStrings[stringIndex++] = new String(chars).intern();
            substringStart += obfuscationChar;
            // When the first data string runs out, the loop switches once to the second (dataIndex
            // goes from -1 to 0); when the second runs out, it stops.
            if (substringStart < obfuscatedDataLength) {
                obfuscationChar = obfuscatedData.charAt(substringStart);
            } else if (dataIndex == 0) {
                break;
            } else {
                obfuscatedData = "";
                obfuscatedDataLength = ""
                        .length();
                obfuscationChar = 6;
                substringStart = -1;
                dataIndex = 0;
            }
        }
        // The same entry that log passes as its tag.
        logTag = lookupStrings[1];
        // Starts off, so exceptions routed through printException stay silent until a caller sets
        // the flag.
        debugLogging = false;
    }

    /**
     * Returns the Settings.Secure value named by table entry 2, or an empty string if the lookup
     * throws; getString itself returns null for an absent setting.
     */
    public static String getAndroidID(Context ctx) {
        String android_id;

        try {
            android_id = Settings.Secure.getString(ctx.getContentResolver(), lookupStrings[2]);
        } catch (Exception e) {
            printException(e);
            android_id = "";
        }
        return android_id;
    }

    /**
     * Casts the system service named by table entry 0 to TelephonyManager; any exception, such as
     * a missing permission or a null service, yields an empty string.
     */
    public static String getDeviceID(Context ctx) {
        String deviceID;
        try {
            deviceID = ((TelephonyManager) ctx.getSystemService(lookupStrings[0])).getDeviceId();
        } catch (Exception e) {
            printException(e);
            deviceID = "";
        }
        return deviceID;
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} when the context is null or any step throws.
     */
    public static int[] getScreenResolution(Context context) {
        boolean breakLoop = CrashReporter.branchFlag;
        int screenWidth = 0;
        int screenHeight = 0;
        int[] size = {0, 0};
        if (context != null) {
            try {
                Point realSize = new Point();
                WindowManager wm = (WindowManager) context.getSystemService(lookupStrings[3]);
                // With the flag false, API levels below 13 use Display.getWidth/getHeight and
                // later ones use Display.getSize; with the flag true the version check is skipped
                // and the older pair is used.
                if (!breakLoop) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        Display display = wm.getDefaultDisplay();
                        screenWidth = display.getWidth();
                        screenHeight = display.getHeight();
                    } else {
                        wm.getDefaultDisplay().getSize(realSize);
                        screenWidth = realSize.x;
                        screenHeight = realSize.y;
                    }
                }
                if (breakLoop) {
                    Display display = wm.getDefaultDisplay();
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                }
                // Both slots are written only after both sizes are read, so a failure leaves {0,
                // 0}.
                size[0] = screenWidth;
                size[1] = screenHeight;
            } catch (Exception e) {
                printException(e);
            }
        }
        return size;
    }

    /**
     * Width comes first, then height, joined by the literal between them; a null context gives the
     * zeros from getScreenResolution.
     */
    public static String getScreenResolutionString(Context ctx) {
        boolean breakLoop = CrashReporter.branchFlag;
        int[] res = getScreenResolution(ctx);

        String s = String.valueOf(res[0]) + "" + String.valueOf(res[1]);
        // Raising callCount makes later createHttpClient calls increase
        // HttpParamBuilder.requestCount.
        if (breakLoop) {
            callCount++;
        }
        return s;
    }

    /**
     * The catch rethrows unchanged, so the result is the same as the plain expression.
     */
    public static boolean isEmpty(Collection<?> c) {
        try {
            return c == null || c.isEmpty();
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public static boolean isEmpty(Map<?, ?> c) {
        try {
            return c == null || c.isEmpty();
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Negation of isEmpty, so null gives false.
     */
    public static boolean isNotEmpty(Collection<?> c) {
        try {
            return !isEmpty(c);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    public static boolean isNotEmpty(Map<?, ?> c) {
        try {
            return !isEmpty(c);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Writes at info level with the tag from entry 1 and the prefix from entry 4, only while
     * debugLogging is true and the flag read from CrashReporter is false.
     */
    public static void log(String message) {
        boolean breakLoop = CrashReporter.branchFlag;
        try {
            if (!breakLoop && debugLogging) {
                Log.i(lookupStrings[1], lookupStrings[4] + message);
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * Otherwise the exception is dropped, which lets callers such as getDeviceID fall back to
     * defaults silently.
     */
    public static void printException(Throwable throwable) {
        try {
            if (debugLogging)
                throwable.printStackTrace();
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
