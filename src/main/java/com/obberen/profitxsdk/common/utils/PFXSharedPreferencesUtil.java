/*
 * Stores maps, lists and integers in private SharedPreferences files opened through the
 * application context, writing maps and lists as JSON strings. Each setter commits with apply, so
 * the disk write is queued, not done at once. The getters return null for a missing or empty
 * string, and getHashMap rebuilds nested values through PFXJSONUtil. The constants name one
 * native-ad preferences file and two keys within it.
 */
package com.obberen.profitxsdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PFXSharedPreferencesUtil {

    public static final String PREF_NAME_NATIVEAD = "com.obberen.profitxsdk.nativead";
    public static final String PREF_KEY_NATIVEAD_AD_POSITIONS = "com.obberen.profitxsdk.nativead.adpositions.key";
    public static final String PREF_KEY_NATIVEAD_INTERVAL = "com.obberen.profitxsdk.nativead.interval.key";

    /**
     * After removal the getters fall back to their missing-value results: null for maps and lists,
     * 0 for integers.
     */
    public static void remove(final Context context, String prefName, String key) {
        context.getApplicationContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static void setHashMap(Context context, HashMap<String, Object> map, String prefName, String key) {
        JSONObject jsonObject = new JSONObject(map);
        SharedPreferences.Editor editor = context.getApplicationContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, jsonObject.toString());
        editor.apply();
    }

    public static HashMap<String, Object> getHashMap(Context context, String prefName, String key) {
        String jsonString = context.getApplicationContext().
                        getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");

        try {
            // An empty string, including the "" default for a missing key, gives null. Malformed
            // JSON throws JSONException unchecked through sneakyThrow.
            return TextUtils.isEmpty(jsonString) ? null : PFXJSONUtil.toMap(new JSONObject(jsonString));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public static void setArrayList(Context context, ArrayList items, String prefName, String key) {
        JSONArray jsonArray = new JSONArray();
        // Items are placed by index in list order. An item that JSONArray rejects is only logged,
        // and the loop goes on with the next one.
        for (int i = 0, len = items.size(); i < len; i++) {
            try {
                jsonArray.put(i, items.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences.Editor editor = context.getApplicationContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    public static ArrayList getArrayList(Context context, String prefName, String key) {
        String jsonString = context.getApplicationContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");

        try {
            if (TextUtils.isEmpty(jsonString))
                return null;

            JSONArray jsonArray = new JSONArray(jsonString);

            // An empty stored array gives an empty list, not null.
            if (jsonArray.length() == 0)
                return new ArrayList();

            // The element type is chosen from the first element only. E.g. ["a","b"] goes through
            // PFXJSONUtil.toList, while [3,5] is copied into an Integer list. Any other first
            // type, such as a double or a nested object, gives an empty list.
            if (jsonArray.get(0).getClass() == String.class)
                return PFXJSONUtil.toList(new JSONArray(jsonString));
            else if (jsonArray.get(0).getClass() == Integer.class) {
                ArrayList<Integer> intList = new ArrayList<Integer>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    intList.add((Integer) jsonArray.get(i));
                }
                return intList;
            }

            return new ArrayList();

        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * num is unboxed here, so a null num throws NullPointerException.
     */
    public static void setInteger(Context context, Integer num, String prefName, String key) {
        SharedPreferences.Editor editor = context.getApplicationContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, num);
        editor.apply();
    }

    /**
     * A missing key reads as 0, so a stored 0 and no entry look the same.
     */
    public static Integer getInteger(Context context, String prefName, String key) {
        return context.getApplicationContext().
                getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the checked JSONException leave the getters without being declared.
        throw (T) thrown;
    }
}
