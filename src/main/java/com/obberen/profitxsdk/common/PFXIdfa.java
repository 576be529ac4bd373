package com.obberen.profitxsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obberen.profitxsdk.common.utils.PFXAdvertisingIdClientUtil;

import java.util.UUID;

/**
 * Utility class for Advertising ID.
 * <p><b>Use this class to</b><br>
 * - Automatically initialize and cache Advertising IDs in the background.</p>
 */

@SuppressWarnings("unused")
public class PFXIdfa {

    /**
     * Stays null until a background lookup has finished or failed.
     */
    public static String idfa = null;
    /**
     * Reads true until the first lookup completes.
     */
    public static boolean limit = true;

    /**
     * Device identifier listener.
     */
    public interface Listener {

        /**
         * Called when device identifier is ready.
         *
         * @param idfa  Device identifier. null if not available.
         * @param limit Limit ad tracking flag.
         */

        void onIDFAReady(String idfa, boolean limit);
    }

    /**
     * Initialize Advertising ID.
     *
     * @param context {@link Context}
     */

    public static void initialize(final Context context) {
        // The cast picks the Listener overload, since null alone matches both.
        PFXIdfa.initialize(context, (Listener) null);
    }

    /**
     * Initialize Advertising ID.
     *
     * @param context  {@link Context}
     * @param listener optional callback when $idfa is ready.
     * @return True if called from main thread. False if not.
     */
    public static boolean initialize(final Context context, final Runnable listener) {
        // Returns false off the main thread. The Handler below binds to the current thread's
        // looper, and the callback must reach the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) return false;
        // Created on the main thread so the callback is posted back to it.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking Advertising ID lookup off the main thread.
                PFXIdfa.process(context);
                if (listener != null) {
                    PFXIdfa.done(handler, listener);
                }
            }
        }).start();
        return true;
    }

    /**
     * Initialize Advertising ID.
     *
     * @param context  {@link Context}
     * @param listener optional callback when $idfa is ready.
     * @return True if called from main thread. False if not.
     */
    public static boolean initialize(final Context context, final Listener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) return false;
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                PFXIdfa.process(context);
                if (listener != null) {
                    PFXIdfa.done(handler, listener);
                }
            }
        }).start();
        return true;
    }

    protected static boolean process(final Context context) {
        return PFXAdvertisingIdClientUtil.execute(context);
    }

    protected static boolean done(Handler handler, final Listener listener) {
        if (handler == null || listener == null) return false;
        return done(handler, new Runnable() {
            @Override
            public void run() {
                // Reads the static fields when the callback runs, not when it was posted.
                listener.onIDFAReady(PFXIdfa.idfa, PFXIdfa.limit);
            }
        });
    }

    protected static boolean done(Handler handler, Runnable runnable) {
        if (handler == null) return false;
        if (runnable != null) handler.post(runnable);
        return true;
    }

    /**
     * set Advertising ID.
     *
     * @param id Advertising ID.
     */
    public static void setIdfa(String id) {
        idfa = id;
    }

    /**
     * set disable tracking.
     *
     * @param disable The marker of ad tracking setting.
     */
    public static void setLimit(boolean disable) {
        limit = disable;
    }

    /**
     * get Advertising ID.
     *
     * @param context application context.
     * @return Advertising ID.
     */
    public static String getUid(Context context) {
        // Starts a new lookup but does not wait for it. The check below sees whatever idfa holds
        // now, so an early call may fall back to the UUID.
        PFXIdfa.initialize(context);
        String uid;

        if (hasIfa(idfa)) {
            uid = getIfa(context, idfa);
        } else {
            uid = getUuid(context);
        }

        return uid;
    }

    /**
     * コード解析の結果、IFAはSharedPreferencesに保持すべきであることをSDKでの利用方針とする。
     *
     * @param context Context
     * @param ifa     IFA
     * @return IFA
     */
    private static String getIfa(final Context context, final String ifa) {
        SharedPreferences prefs = context.getSharedPreferences("profitx_ad_info", Context.MODE_PRIVATE);
        String pfx_ifa = prefs.getString("advertising_id", "");

        // The first non-empty ID stored is returned from then on, even if a later lookup yields a
        // different one.
        if (!TextUtils.isEmpty(pfx_ifa)) {
            return pfx_ifa;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("advertising_id", ifa);
        editor.apply();
        return ifa;
    }

    private static boolean hasIfa(String ifa) {
        return !TextUtils.isEmpty(ifa);
    }

    private static String getUuid(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("profitx_ad_info", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");

        // A UUID is generated only when none is stored. It is written back on every call.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uuid", uuid);
        editor.apply();

        return uuid;
    }
}
