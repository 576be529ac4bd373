/*
 * Keeps ad-network settings and counters in a private SharedPreferences file, through typed
 * getters and setters. Each preference name comes from the keys array, which the static
 * initializer at the end of the class builds. Callers get the shared instance through getOpt,
 * which creates it on first use. Reads go straight to prefs, and writes are applied
 * asynchronously. The launch and exit counters pair with per-network delays, and the canShow
 * methods pass when a counter is a multiple of its delay.
 */
package com.dalbezo.client.nativead;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.dalbezo.client.helper.NativeHelper;

import java.util.Collections;
import java.util.Set;

public final class NativeAdManager {
    /**
     * Preference names looked up by position; accessors depend on their slot, and slot 6 names the
     * preferences file itself.
     */
    private static final String[] keys;

    public static NativeAdManager instance;

    /**
     * When true, getOpt creates nothing and returns whatever instance already holds, which may be
     * null.
     */
    public static boolean flag;

    public static boolean launchDirectly;

    private Context context;
    private SharedPreferences prefs;
    /**
     * Shared editor used by most setters; the other setters open a fresh editor with prefs.edit(),
     * and both paths end in apply().
     */
    private SharedPreferences.Editor editor;

    public NativeAdManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences(keys[6], Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Each construction with a nonzero NativeHelper.mode inverts flag, so a second such
        // construction flips it back.
        if (NativeHelper.mode != 0) {
            flag = !flag;
        }
    }

    /**
     * Creates the instance only while flag is false and none exists yet; the context passed on
     * that first call is the one kept.
     */
    public static NativeAdManager getOpt(Context context) {
        if (!flag) {
            if (instance == null)
                instance = new NativeAdManager(context);
        }
        return instance;
    }

    public String getAdMobInterstitialId() {
        return prefs.getString(keys[8], "");
    }

    public void setAdMobInterstitialId(String ID) {
        prefs.edit().putString(keys[8], ID).apply();
    }

    public String getStartAppPubId() {
        return prefs.getString(keys[14], "");
    }

    public void setStartAppPubId(String pubID) {
        prefs.edit().putString(keys[14], pubID).apply();
    }

    public int getAppLaunchedValue() {
        return prefs.getInt(keys[10], 0);
    }

    /**
     * Reads the current count, or 0 if absent, and stores it plus one; for example, 4 becomes 5.
     */
    public void increaseAppLaunchedValue() {
        editor.putInt(keys[10], prefs.getInt(keys[10], 0) + 1).apply();
    }

    public void resetAppLaunchedValue() {
        editor.putInt(keys[10], 0).apply();
    }

    public void setAdMobInappDelay(int delay) {
        editor.putInt(keys[15], delay).apply();
    }

    public void setStartAppInappDelay(int delay) {
        editor.putInt(keys[2], delay).apply();
    }

    /**
     * The delays default to 1, so with nothing stored, every count passes the multiple test in the
     * canShow methods.
     */
    public int getAdMobInappDelay() {
        return prefs.getInt(keys[15], 1);
    }

    public int getStartAppInappDelay() {
        return prefs.getInt(keys[2], 1);
    }

    /**
     * The default of 7,200,000 ms is two hours.
     */
    public long getWorkerLatency() {
        return prefs.getLong(keys[9], 7200000L);
    }

    public void setWorkerLatency(long mills) {
        editor.putLong(keys[9], mills).apply();
    }

    public int getAppExitedValue() {
        return prefs.getInt(keys[3], 0);
    }

    public void increaseAppExitedValue() {
        editor.putInt(keys[3], prefs.getInt(keys[3], 0) + 1).apply();
    }

    public void resetAppExitedValue() {
        editor.putInt(keys[3], 0).apply();
    }

    public void setAdPriority(String prio) {
        editor.putString(keys[4], prio).apply();
    }

    public String getAdPriority() {
        return prefs.getString(keys[4], "");
    }

    /**
     * True when the launch count is a multiple of the delay: with delay 3, counts 0, 3 and 6 pass
     * and 7 fails. A stored delay of 0 makes the remainder throw ArithmeticException.
     */
    public boolean canShowAdMobInterstitialAdOnLaunch() {
        return getAppLaunchedValue() % getAdMobInappDelay() == 0;
    }

    public boolean canShowStartAppInterstitialAdOnLaunch() {
        return getAppLaunchedValue() % getStartAppInappDelay() == 0;
    }

    public void setStartAppExitAppDelay(int delay) {
        editor.putInt(keys[13], delay).apply();
    }

    public void setAdMobExitAppDelay(int delay) {
        editor.putInt(keys[0], delay).apply();
    }

    public int getStartAppExitAppDelay() {
        return prefs.getInt(keys[13], 1);
    }

    public int getAdMobExitAppDelay() {
        return prefs.getInt(keys[0], 1);
    }

    /**
     * The same multiple test, applied to the exit counter; for example, exit count 4 with delay 2
     * passes.
     */
    public boolean canShowAdMobInterstitialAdOnExit() {
        return (getAppExitedValue() % getAdMobExitAppDelay()) == 0;
    }

    public boolean canShowStartAppInterstitialAdOnExit() {
        return getAppExitedValue() % getStartAppExitAppDelay() == 0;
    }

    public String getStartAppAppId() {
        return prefs.getString(keys[17], "");
    }

    public void setStartAppAppId(String appId) {
        prefs.edit().putString(keys[17], appId).apply();
    }

    public boolean isAdMobBannerAdEnabled() {
        return prefs.getBoolean(keys[12], false);
    }

    public void setAdMobBannerAdStatus(boolean enable) {
        editor.putBoolean(keys[12], enable).apply();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getAdMobKeywords() {
        // String sets in SharedPreferences need API 11, so older devices get an empty set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return Collections.emptySet();

        return prefs.getStringSet(keys[11], Collections.<String>emptySet());
    }

    public void setAdMobKeywords(Set<String> keywords) {
        // On older devices the keywords are not stored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;

        editor.putStringSet(keys[11], keywords).apply();
    }

    public boolean isAdMobInterstitialAdEnabled() {
        return prefs.getBoolean(keys[16], false);
    }

    public void setAdMobInterstitialAdStatus(boolean enable) {
        editor.putBoolean(keys[16], enable).apply();
    }

    public boolean isStartAppBannerAdEnabled() {
        return prefs.getBoolean(keys[1], false);
    }

    public void setStartAppBannerAdStatus(boolean enable) {
        editor.putBoolean(keys[1], enable).apply();
    }

    public boolean isStartAppInterstitialAdEnabled() {
        return prefs.getBoolean(keys[5], false);
    }

    public void setStartAppInterstitialAdStatus(boolean enable) {
        editor.putBoolean(keys[5], enable).apply();
    }

    /**
     * Unlike the other switches, this one defaults to true when never set.
     */
    public boolean enableNTF() {
        return prefs.getBoolean(keys[7], true);
    }

    public void setEnableNTF(boolean enable) {
        prefs.edit().putBoolean(keys[7], enable).apply();
    }

    // Decodes the XOR-masked key strings; each source holds length-prefixed chunks.
    static {
        // Eighteen slots, matching indices 0 to 17 used by the accessors.
        String[] decoded = new String[18];
        int count = 0;
        String[] sources = {"", ""};
        // Length of each source's first chunk; each later chunk length is read from the char after
        // the previous chunk.
        int[] firstChunkLengths = {19, 18};
        for (int part = 0; part < sources.length; part++) {
            String source = sources[part];
            int length = source.length();
            int chunkLength = firstChunkLengths[part];
            int start = 0;
            while (true) {
                char[] chars = source.substring(start, start + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    // The mask cycles through seven fixed values by position within the chunk and
                    // restarts at each chunk.
                    switch (index % 7) {
                        case 0:
                            mask = 51;
                            break;
                        case 1:
                            mask = 216;
                            break;
                        case 2:
                            mask = 137;
                            break;
                        case 3:
                            mask = 29;
                            break;
                        case 4:
                            mask = 118;
                            break;
                        case 5:
                            mask = 15;
                            break;
                        default:
                            mask = 110;
                            break;
                    }
                    // XOR with the same mask is its own inverse, so this reverses the masking char
                    // by char.
                    chars[index] = (char) (mask ^ chars[index]);
                    index++;
                } while (index < chars.length);
                // Chunks fill slots in order across both sources, so decode order fixes which
                // accessor reads each name.
                decoded[count++] = new String(chars).intern();
                int next = start + chunkLength;
                // Decoding of this source ends once the next position reaches its end.
                if (next >= length)
                    break;
                // The char right after a chunk gives the next chunk's length, and decoding resumes
                // one past it.
                chunkLength = source.charAt(next);
                start = next + 1;
            }
        }
        keys = decoded;
    }

}
