/*
 * Static checks for whether an object or a piece of text is an org.json object or array, plus
 * pretty-printing of JSON text. Text checks attempt a real parse and treat any exception as "not
 * JSON". Byte checks decode to text first, and Object checks test only the runtime type. toString
 * tries the object form before the array form.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class JSON {

    static public boolean isJSON( byte[] json ) {

        // The bytes are decoded with the platform default charset before parsing.
        if ( json != null )
            return isJSON( new String( json, 0, json.length ) );

        return false;
    }

    // Only the instance type is tested, so a String held in an Object variable returns false here
    // even when its text is valid JSON.
    static public boolean isJSON( Object json ) {

        return ( isJSONArray( json ) || isJSONObject( json ) );
    }

    static public boolean isJSON( String json ) {

        return ( isJSONArray( json ) || isJSONObject( json ) );
    }

    static public boolean isJSONObject( Object json ) {

        return ( json instanceof JSONObject );
    }

    static public boolean isJSONArray( Object json ) {

        return ( json instanceof JSONArray );
    }

    static public boolean isJSONArray( String json ) {

        boolean result = false;


        JSONArray jsonArray = null;


        try {

            jsonArray = new JSONArray( json );
        }
        catch ( Exception e ) {

            return result;
        }


        // Reaching this line means the constructor parsed the text, so the result is true.
        result = ( jsonArray instanceof JSONArray );


        return result;
    }

    static public boolean isJSONArray( byte[] json ) {

        if ( json != null )
            return isJSONArray( new String( json, 0, json.length ) );

        return false;
    }

    static public boolean isJSONObject( String json ) {

        boolean result = false;


        JSONObject jsonObject = null;


        try {

            jsonObject = new JSONObject( json );
        }
        catch ( Exception e ) {

            return result;
        }


        result = ( jsonObject instanceof JSONObject );


        return result;
    }

    static public boolean isJSONObject( byte[] json ) {

        if ( json != null )
            return isJSONObject( new String( json, 0, json.length ) );

        return false;
    }

    // Returns null when the text is neither form. The text is parsed twice, once to test it and
    // once to build the printable instance. For example, "[1,2]" fails as an object and is then
    // printed as an array indented by indent spaces per level.
    static public String toString( String json, int indent ) {

        String result = null;


        if ( JSON.isJSONObject( json ) ) {

            JSONObjectEX jsonObjectEX = JSONObjectEX.getJSONObjectEX( json );

            if ( jsonObjectEX != null ) {

                result = jsonObjectEX.toString( indent );
            }
        }
        else if ( JSON.isJSONArray( json ) ) {

            JSONArrayEX jsonArrayEX = JSONArrayEX.getJSONArrayEX( json );

            if ( jsonArrayEX != null ) {

                result = jsonArrayEX.toString( indent );
            }
        }


        return result;
    }
}
