/*
 * Extends the org.json object so that failures return values instead of throwing. Typed getters
 * give 0, false or null for a missing key or a wrong type, and put and set return a success flag.
 * The isX probes call the matching superclass getter and report whether it threw. getKeys
 * snapshots the key set into an array, and getJSONObjectEX returns null for text that does not
 * parse.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class JSONObjectEX extends JSONObject {

    // Any parse failure gives null, so callers null-check rather than handle JSONException.
    static public JSONObjectEX getJSONObjectEX(String json) {

        JSONObjectEX jsonObjectEX = null;

        try {

            jsonObjectEX = new JSONObjectEX(json);
        }
        catch (Exception e) {

            return null;
        }


        return jsonObjectEX;
    }

    // A null object and an object with no keys are treated alike.
    static public boolean empty(JSONObject jsonObject) {

        if (jsonObject == null
                || jsonObject.length() == 0) {

            return true;
        }

        return false;
    }

    // In org.json a null value removes the key and still counts as success. A null key throws,
    // which makes the result false.
    static public boolean put(JSONObject jsonObject, String key, String value) {

        boolean result = false;


        if (jsonObject != null) {

            try {

                jsonObject.put(key, value);


                result = true;
            }
            catch (Exception e) {
            }
        }


        return result;
    }

    static public boolean put(JSONObject jsonObject, String key, Object value) {

        boolean result = false;


        if (jsonObject != null) {

            try {

                jsonObject.put(key, value);


                result = true;
            }
            catch (Exception e) {
            }
        }


        return result;
    }

    public JSONObjectEX() {

        super();
    }

    // Copies every key of the source; entries whose put throws are dropped without notice. A null
    // source throws NullPointerException at keys().
    public JSONObjectEX(JSONObject jsonObject) {

        super();


        Iterator<?> keys = jsonObject.keys();

        while (keys.hasNext()) {

            String key = (String) keys.next();

            try {

                this.put(key, jsonObject.get(key));
            }
            catch (Exception e) {
            }
        }


        return;
    }

    public JSONObjectEX(String json) throws JSONException {

        super(json);
    }

    // Copies the keys into a new array, so later puts or removals do not change an array already
    // returned.
    public String[] getKeys() {

        List<String> keys = new ArrayList<String>();


        Iterator<?> iterator = keys();

        while (iterator.hasNext()) {

            keys.add((String) iterator.next());
        }


        return keys.toArray(new String[0]);
    }

    @Override
    public boolean has(String key) {

        return super.has(key);
    }

    public boolean set(String key, String value) {

        return this.put(key, value);
    }

    // Returns false where the superclass put would throw, for example on a null key.
    public boolean put(String key, String value) {

        boolean result = false;


        try {

            super.put(key, value);


            result = true;
        }
        catch (Exception e) {
        }


        return result;
    }

    // A missing key makes super.get throw; the exception is caught and the result stays false.
    public boolean isJSONObject(String key) {

        boolean result = false;


        try {

            result = JSON.isJSONObject(super.get(key));
        }
        catch (Exception e) {
        }


        return result;
    }

    public boolean isJSONArray(String key) {

        boolean result = false;


        try {

            result = JSON.isJSONArray(super.get(key));
        }
        catch (Exception e) {
        }


        return result;
    }

    // Passes for Boolean values and for the strings "true" and "false", which org.json getBoolean
    // accepts.
    public boolean isBoolean(String key) {

        boolean result = false;


        try {

            super.getBoolean(key);


            result = true;
        }
        catch (Exception e) {

            result = false;
        }


        return result;
    }

    // Passes for any value the superclass getDouble accepts, including numeric strings.
    public boolean isDouble(String key) {

        boolean result = false;


        try {

            super.getDouble(key);


            result = true;
        }
        catch (Exception e) {

            result = false;
        }


        return result;
    }

    public boolean isInt(String key) {

        boolean result = false;


        try {

            super.getInt(key);


            result = true;
        }
        catch (Exception e) {

            result = false;
        }


        return result;
    }

    // A value of any other type fails the cast and returns false, and so does a missing key.
    public boolean isString(String key) {

        boolean result = false;


        String value = null;


        try {

            value = (String) super.get(key);
        }
        catch (Exception e) {

            return false;
        }


        result = (value instanceof String);


        return result;
    }

    // Returns 0 for a missing or non-numeric value, the same as a stored 0, so call isDouble first
    // when the two must differ.
    @Override
    public double getDouble(String key) {

        double result = 0;


        try {

            result = super.getDouble(key);
        }
        catch (Exception e) {

            result = 0;
        }


        return result;
    }

    // Missing keys and non-boolean values both read as false.
    @Override
    public boolean getBoolean(String key) {

        boolean result = false;


        try {

            result = super.getBoolean(key);
        }
        catch (Exception e) {

            result = false;
        }


        return result;
    }

    // Missing keys and non-numeric values both read as 0.
    @Override
    public int getInt(String key) {

        int result = 0;


        try {

            result = super.getInt(key);
        }
        catch (Exception e) {

            result = 0;
        }


        return result;
    }

    // No conversion takes place: a number or a nested object under the key gives null, not its
    // text.
    @Override
    public String getString(String key) {

        String result = null;


        try {

            result = (String) super.get(key);
        }
        catch (Exception e) {

            result = null;
        }


        return result;
    }

    // Returns null where the superclass would throw.
    @Override
    public String toString(int indentSpaces) {

        String result = null;


        try {

            result = super.toString(indentSpaces);
        }
        catch (Exception e) {

            result = null;
        }


        return result;
    }
}
