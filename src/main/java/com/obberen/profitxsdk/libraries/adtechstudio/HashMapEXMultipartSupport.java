/*
 * Splits a multipart body into parts with one regex built around the boundary. Each part's header
 * line must carry a name="..." attribute, and that name becomes the key for the part's value in
 * this map.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;
import java.util.regex.Pattern;

@SuppressWarnings({"unused", "Convert2Diamond"})
public class HashMapEXMultipartSupport extends HashMapEXQuerySupport {

    private static final long serialVersionUID = 1L;

    public boolean setMultipart( String multipart, String boundary ) {

        boolean result = false;


        ArrayList<ArrayList<String>> matches = new ArrayList<ArrayList<String>>();

        // The boundary is quoted so its characters match literally. Each part is expected as
        // boundary, CRLF, one header line, a blank line, one value line, then CRLF, with group 1
        // the header and group 2 the value.
        if ( StringUtil.preg_match_all( String.format( "%s\r\n(.+)\r\n\r\n(.+)\r\n", Pattern.quote( boundary ) ), multipart, matches ) ) {

            for ( ArrayList<String> match : matches ) {

                ArrayList<String> nameMatches = new ArrayList<String>();

                // The lazy group stops at the first closing quote, so a header naming "a" yields
                // the key a. A part without a name attribute is skipped.
                if ( StringUtil.preg_match( "name=\"(.+?)\"", match.get( 1 ), nameMatches ) ) {

                    this.set( nameMatches.get( 1 ), match.get( 2 ) );
                }
            }


            // True whenever the boundary pattern matched at all, even if no part supplied a name.
            result = true;
        }


        return result;
    }
}
