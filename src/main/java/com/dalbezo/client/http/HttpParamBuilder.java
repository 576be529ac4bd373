/*
 * Parameter map for HTTP requests, with chained addParam, a query-string builder and JSON
 * conversion. The static initializer produces the charset name that build passes to
 * URLEncoder.encode. The public requestCount counter is shared with HttpUtils and
 * PostResponseHandler, and while it is nonzero, build stops after the first pair.
 */
package com.dalbezo.client.http;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpParamBuilder extends HashMap<String, Object> {

    private static final String charsetName;
    public static int requestCount;

    static {
        // Decodes the XOR-obfuscated charset name
        char[] input = "".toCharArray();
        int inputLength = input.length;
        int charIndex = 0;
        // Each char is XORed with a key picked by its position modulo 7.
        do {
            int key;
            switch (charIndex % 7) {
                case 0:
                    key = 174;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 181;
                    break;
                case 4:
                    key = 25;
                    break;
                case 5:
                    key = 18;
                    break;
                default:
                    key = 110;
                    break;
            }
            input[charIndex] = (char) (key ^ input[charIndex]);
            charIndex++;
        } while (charIndex < inputLength);
        // If this name is not a supported charset, URLEncoder.encode throws for each pair and
        // build catches it.
        charsetName = new String(input).intern();
    }

    public HttpParamBuilder() {
    }

    public HttpParamBuilder(Map<String, Object> params) {
        super(params);
    }

    /**
     * A repeated name replaces the earlier value, as in HashMap.put; returning this lets calls be
     * chained.
     */
    public HttpParamBuilder addParam(String name, Object value) {
        super.put(name, value);
        return this;
    }

    /**
     * Pairs come out in HashMap iteration order, not insertion order; a null value is encoded as
     * the text "null" because of the string concatenation.
     */
    public String build() {
        int count = requestCount;

        //Create empty string builder
        StringBuilder sb = new StringBuilder();

        //Loop through the set
        Set<String> keys = keySet();
        Iterator<String> key = keys.iterator();
        while (key.hasNext()) {
            //Get current key
            String current = key.next();
            try {
                // The key and separator are appended before encode runs, so if encoding throws,
                // the key stays in the output without a value.
                sb.append(current).append("").append(URLEncoder.encode(get(current) + "", charsetName));
                if (count != 0) {
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            //Check if not last key/value pair
            if (key.hasNext()) {
                sb.append("");
            }
            if (count != 0) {
                break;
            }
        }
        return sb.toString();
    }

    public JSONObject toJson() {
        return new JSONObject(this);
    }
}
