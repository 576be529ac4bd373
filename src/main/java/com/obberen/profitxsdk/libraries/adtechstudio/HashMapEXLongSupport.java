/*
 * Stores long values in this string-keyed map as decimal text and parses them back. Reads fall
 * back to a default when the key is absent, maps to null, or holds text that MathUtil.Parse.isLong
 * rejects.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class HashMapEXLongSupport extends HashMapEXStringSupport {

    private static final long serialVersionUID = 1L;

    public long getLong( int key_id ) {

        // The int id is turned into decimal text first, so getLong(7) reads the entry stored under
        // "7".
        return this.getLong( String.format( "%d", key_id ) );
    }

    public long getLong( String key ) {

        return this.getLong( key, 0 );
    }

    public long getLong( String key, long def_val ) {

        // The same default covers both a missing key and a key present with a null value.
        if ( !this.containsKey( key ) || this.get( key ) == null )
            return def_val;

        if ( MathUtil.Parse.isLong( get( key ) ) ) {

            return MathUtil.Parse.parseLong( get( key ) );
        }
        else {

            return def_val;
        }
    }

    public String set( String key, long val ) {

        return this.put( key, String.format( "%d", val ) );
    }
}
