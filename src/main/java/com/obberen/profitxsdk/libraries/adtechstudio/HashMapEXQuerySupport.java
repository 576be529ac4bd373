/*
 * Turns this map into header text ("key: value" lines joined by CRLF) or a query string
 * ("key=value" joined by "&"). It also parses a query string back into entries. Both serializers
 * walk getKeys and read each value through getString, so they share the same key order.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class HashMapEXQuerySupport extends HashMapEXJSONSupport {

    private static final long serialVersionUID = 1L;

    public String getHeader() {

        ArrayList<String> pieces = new ArrayList<String>();

        for ( String key : this.getKeys() ) {

            pieces.add( String.format( "%s: %s", key, getString( key ) ) );
        }

        return ArrayUtil.join( "\r\n", pieces );
    }

    public String getQuery() {

        return this.getQuery( false );
    }

    public String getQuery( boolean urlencode ) {

        ArrayList<String> pieces = new ArrayList<String>();

        for ( String key : this.getKeys() ) {

            String value = getString( key );

            // Only values are encoded; keys are written as they stand.
            if ( urlencode ) {
                value = StringUtil.urlencode( value );
            }

            pieces.add( String.format( "%s=%s", key, value ) );
        }

        return ArrayUtil.join( "&", pieces );
    }

    public boolean setQuery( String query ) {

        if ( !StringUtil.empty( query ) ) {

            String[] params = StringUtil.preg_split( "&", query );

            if ( !StringUtil.empty( params ) ) {

                for ( String param : params ) {

                    ArrayList<String> matches = new ArrayList<String>();

                    // The lazy first group splits at the first '=', so "a=b=c" stores key "a" with
                    // value "b=c".
                    if ( StringUtil.preg_match( "^(.*?)=(.*)$", param, matches ) ) {

                        this.set( matches.get( 1 ), matches.get( 2 ) );
                    }
                    else {

                        set( param, "" );
                    }
                }
            }
        }


        // Returns true for every input; an empty query adds nothing and leaves the map as it was.
        return true;
    }
}
