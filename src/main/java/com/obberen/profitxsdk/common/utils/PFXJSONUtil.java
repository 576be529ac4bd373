/*
 * Turns org.json trees into plain Java collections. toMap and toList pass each value to fromJson,
 * which recurses into nested objects and arrays and turns JSONObject.NULL into null. The result
 * holds only HashMaps, ArrayLists, nulls and the leaf values as stored. A null input gives null,
 * not an empty collection.
 */
package com.obberen.profitxsdk.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PFXJSONUtil {

    public static HashMap<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                map.put(key, fromJson(json.get(key)));
            } catch (JSONException e) {
                // The key comes from the object's own key iterator; any checked JSONException is
                // rethrown unchecked through sneakyThrow.
                throw sneakyThrow(e);
            }
        }
        return map;
    }

    public static ArrayList<Object> toList(JSONArray json) {
        if (json == null) {
            return null;
        }

        ArrayList<Object> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                list.add(fromJson(json.get(i)));
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
        return list;
    }

    private static Object fromJson(Object json) {
        if (json == JSONObject.NULL) {
            return null;
        } else if (json instanceof JSONObject) {
            return toMap((JSONObject) json);
        } else if (json instanceof JSONArray) {
            return toList((JSONArray) json);
        } else {
            return json;
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original checked exception propagates unwrapped. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
