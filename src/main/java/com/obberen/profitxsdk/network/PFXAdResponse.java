/*
 * Turns the ad-call JSON array into PFXAd objects and reads per-response settings out of it.
 * toNativeAds keeps only entries that have no filler key and that carry an admNative object with a
 * non-empty assets array. The settings getters walk admNative, then its ext object, then one key,
 * and return 0, an empty list or an empty string as soon as a level is missing. The array
 * overloads read only the first entry. Each getter checks with has before calling the throwing
 * org.json accessor, and Lombok's @SneakyThrows lets a JSONException from a mistyped value escape
 * without a throws clause.
 */
package com.obberen.profitxsdk.network;

import com.obberen.profitxsdk.common.utils.PFXJSONUtil;
import com.obberen.profitxsdk.models.PFXAd;

import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PFXAdResponse {

    /**
     * adResponse must not be null. Returns null if any element fails to parse, or an empty list
     * when no entry qualifies.
     */
    public static ArrayList<PFXAd> toNativeAds(JSONArray adResponse, String tagId) {
        try {
            // 10 is only the initial capacity; the list grows as needed.
            final ArrayList<PFXAd> ads = new ArrayList<PFXAd>(10);

            for (int i = 0; i < adResponse.length(); i++) {
                // Throws when the element is not an object, which abandons the whole conversion
                // and makes the method return null.
                JSONObject response = adResponse.getJSONObject(i);

                // skip filler entries
                if (existFiller(response)) {
                    continue;
                }

                JSONObject admNative = getAdmNative(response);
                if (admNative == null) continue;

                JSONArray assets = getAssets(admNative);
                // Entries whose assets array is missing or empty are dropped without an error.
                if (assets != null && assets.length() > 0) {
                    // The ad is built from the whole response entry, not just admNative, so it can
                    // read fields outside admNative as well.
                    PFXAd ad = new PFXAd(response, tagId);
                    ads.add(ad);
                }
            }

            return ads;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null when the key is absent. It throws only when the key is present but its value is
     * not an object.
     */
    @SneakyThrows
    public static JSONObject getAdmNative(JSONObject response) {
        if (hasNotAdmNative(response)) return null;
        return response.getJSONObject("admNative");
    }

    private static boolean hasNotAdmNative(JSONObject response) {
        return PFXAdResponse.hasNot(response, "admNative");
    }

    @SneakyThrows
    public static JSONArray getAssets(JSONObject admNative) {
        if (hasNotAssets(admNative)) return null;
        return admNative.getJSONArray("assets");
    }

    private static boolean hasNotAssets(JSONObject admNative) {
        return PFXAdResponse.hasNot(admNative, "assets");
    }

    @SneakyThrows
    public static JSONObject getAdmNativeExt(JSONObject admNative) {
        if (hasNotAdmNativeExt(admNative)) return null;
        return admNative.getJSONObject("ext");
    }

    private static boolean hasNotAdmNativeExt(JSONObject admNative) {
        return PFXAdResponse.hasNot(admNative, "ext");
    }

    //
    // plcmtcnt
    //
    @SneakyThrows
    public static Integer getPlcmtcnt(JSONArray adResponse) {
        // A null or empty array gives 0, the same as a missing key.
        if (adResponse == null || adResponse.length() <= 0) return 0;
        JSONObject response = adResponse.getJSONObject(0);
        return getPlcmtcnt(response);
    }

    @SneakyThrows
    public static Integer getPlcmtcnt(JSONObject response) {
        JSONObject admNative = getAdmNative(response);
        if (admNative == null) return 0;

        JSONObject ext = getAdmNativeExt(admNative);
        if (ext == null) return 0;

        if (hasNotPlcmtcnt(ext)) return 0;
        // Reached only when admNative, ext and plcmtcnt are all present; each missing level
        // returns 0 above.
        return Integer.valueOf(ext.getInt("plcmtcnt"));
    }

    private static boolean hasNotPlcmtcnt(JSONObject ext) {
        return PFXAdResponse.hasNot(ext, "plcmtcnt");
    }

    //
    // adPositions
    //
    @SneakyThrows
    public static ArrayList<Integer> getAdPositions(JSONArray adResponse) {
        if (adResponse == null || adResponse.length() <= 0) return new ArrayList<Integer>(0);
        JSONObject response = adResponse.getJSONObject(0);
        return getAdPositions(response);
    }

    @SneakyThrows
    public static ArrayList<Integer> getAdPositions(JSONObject response) {
        JSONObject admNative = getAdmNative(response);
        if (admNative == null) return new ArrayList<Integer>(0);

        JSONObject ext = getAdmNativeExt(admNative);
        if (ext == null) return new ArrayList<Integer>(0);

        if (hasNotAdPositions(ext)) return new ArrayList<Integer>(0);
        // Raw cast: the element types are whatever PFXJSONUtil.toList produces for this array.
        return (ArrayList) PFXJSONUtil.toList(ext.getJSONArray("adPositions"));
    }

    private static boolean hasNotAdPositions(JSONObject ext) {
        return PFXAdResponse.hasNot(ext, "adPositions");
    }

    //
    // interval
    //
    @SneakyThrows
    public static Integer getInterval(JSONArray adResponse) {
        if (adResponse == null || adResponse.length() <= 0) return 0;
        JSONObject response = adResponse.getJSONObject(0);
        return getInterval(response);
    }

    @SneakyThrows
    public static Integer getInterval(JSONObject response) {
        JSONObject admNative = getAdmNative(response);
        if (admNative == null) return 0;

        JSONObject ext = getAdmNativeExt(admNative);
        if (ext == null) return 0;

        if (hasNotInterval(ext)) return 0;
        return Integer.valueOf(ext.getInt("interval"));
    }

    private static boolean hasNotInterval(JSONObject ext) {
        return PFXAdResponse.hasNot(ext, "interval");
    }

    //
    // refresh interval
    //
    @SneakyThrows
    public static Integer getRefreshInterval(JSONArray adResponse) {
        // Same first-entry rule and 0 default as plcmtcnt and interval.
        if (adResponse == null || adResponse.length() <= 0) return 0;
        JSONObject response = adResponse.getJSONObject(0);
        return getRefreshInterval(response);
    }

    @SneakyThrows
    public static Integer getRefreshInterval(JSONObject response) {
        JSONObject admNative = getAdmNative(response);
        if (admNative == null) return 0;

        JSONObject ext = getAdmNativeExt(admNative);
        if (ext == null) return 0;

        if (hasNotRefreshInterval(ext)) return 0;
        return Integer.valueOf(ext.getInt("refreshInterval"));
    }

    private static boolean hasNotRefreshInterval(JSONObject ext) {
        return PFXAdResponse.hasNot(ext, "refreshInterval");
    }

    //
    // Bidder Name
    //
    @SneakyThrows
    public static String getBidderName(JSONObject response) {
        // A missing bidderName gives an empty string instead of null.
        if (hasNotBidderName(response)) return "";
        return response.getString("bidderName");
    }

    public static boolean hasNotBidderName(JSONObject response) {
        return PFXAdResponse.hasNot(response, "bidderName");
    }

    //
    // filler
    //
    private static boolean existFiller(JSONObject response) {
        return response.has("filler");
    }

    @SneakyThrows
    private static JSONObject getFiller(JSONObject response) {
        return response.getJSONObject("filler");
    }

    /**
     * has is true even when the key maps to JSON null, so a following typed accessor can still
     * throw for such a key.
     */
    private static boolean hasNot(JSONObject response, String key) {
        return !response.has(key);
    }
}
