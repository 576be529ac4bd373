/*
 * Extends the org.json array so that failures return values instead of throwing. Typed getters
 * give 0, false or null for a missing index or a wrong type, and put and set report success as a
 * boolean. The isX probes call the matching superclass getter and report whether it threw. Static
 * helpers accept plain JSONArray instances and tolerate null, and getJSONArrayEX returns null for
 * text that does not parse.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class JSONArrayEX extends JSONArray {

    // Callers check for null instead of catching JSONException.
    static public JSONArrayEX getJSONArrayEX(String json) {

        JSONArrayEX jsonArrayEX = null;

        try {

            jsonArrayEX = new JSONArrayEX(json);
        }
        catch (Exception e) {

            return null;
        }


        return jsonArrayEX;
    }

    // A null array and a zero-length array are treated alike.
    static public boolean empty(JSONArray jsonArray) {

        if (jsonArray == null
                || jsonArray.length() == 0) {

            return true;
        }

        return false;
    }

    // Returns false only when the array is null or the append throws.
    static public boolean put(JSONArray jsonArray, String value) {

        boolean result = false;


        if (jsonArray != null) {

            try {

                jsonArray.put(value);


                result = true;
            }
            catch (Exception e) {
            }
        }


        return result;
    }

    static public boolean put(JSONArray jsonArray, Object value) {

        boolean result = false;


        if (jsonArray != null) {

            try {

                jsonArray.put(value);


                result = true;
            }
            catch (Exception e) {
            }
        }


        return result;
    }

    public JSONArrayEX() {

        super();
    }

    // Copies element by element by index, and a failed put is skipped without notice. A null
    // argument throws NullPointerException at length().
    public JSONArrayEX(JSONArray jsonArray) {

        super();


        for (int i = 0; i < jsonArray.length(); i++) {

            try {

                this.put(i, jsonArray.get(i));
            }
            catch (Exception e) {
            }
        }


        return;
    }

    public JSONArrayEX(String json) throws JSONException {

        super(json);
    }

    // isNull is true both for an index past the end and for a stored JSONObject.NULL, so has is
    // false in either case.
    public boolean has(int key) {

        return (!super.isNull(key));
    }

    public boolean set(int key, String value) {

        return this.put(key, value);
    }

    // A negative index makes the superclass call throw, which turns into a false return.
    public boolean put(int key, String value) {

        boolean result = false;


        try {

            super.put(key, value);


            result = true;
        }
        catch (Exception e) {
        }


        return result;
    }

    // super.get throws for a missing index; that exception is caught and leaves the result false.
    public boolean isJSONObject(int key) {

        boolean result = false;


        try {

            result = JSON.isJSONObject(super.get(key));
        }
        catch (Exception e) {
        }


        return result;
    }

    public boolean isJSONArray(int key) {

        boolean result = false;


        try {

            result = JSON.isJSONArray(super.get(key));
        }
        catch (Exception e) {
        }


        return result;
    }

    // Passes whenever the superclass getDouble succeeds, which in org.json includes numeric
    // strings, so "3.5" stored as text counts.
    public boolean isDouble(int key) {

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

    // org.json getBoolean also accepts the strings "true" and "false", so those pass too.
    public boolean isBoolean(int key) {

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

    public boolean isInt(int key) {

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

    // A non-String element makes the cast throw ClassCastException, which returns false; a missing
    // index fails the same way.
    public boolean isString(int key) {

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

    // Returns 0 on failure, which cannot be told apart from a stored 0, so call isDouble first
    // when that matters.
    @Override
    public double getDouble(int key) {

        double result = 0;


        try {

            result = super.getDouble(key);
        }
        catch (Exception e) {

            result = 0;
        }


        return result;
    }

    // A missing index or non-numeric value yields 0, the same as a stored zero.
    @Override
    public int getInt(int key) {

        int result = 0;


        try {

            result = super.getInt(key);
        }
        catch (Exception e) {

            result = 0;
        }


        return result;
    }

    @Override
    public boolean getBoolean(int key) {

        boolean result = false;


        try {

            result = super.getBoolean(key);
        }
        catch (Exception e) {

            result = false;
        }


        return result;
    }

    // Unlike the superclass, no conversion takes place: a stored number 5 gives null rather than
    // "5".
    @Override
    public String getString(int key) {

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
