/*
 * Uses the basic Base64 alphabet with padding. Decoding reports malformed input as an IOException.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.io.IOException;

/**
 * Standard Base64 through java.util.Base64.
 */
public class Base64 {

    public static byte[] decode(String value) throws IOException {

        try {
            return java.util.Base64.getDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            // Malformed text, such as a character outside the alphabet, surfaces as a checked
            // IOException wrapping the original error.
            throw new IOException(e);
        }
    }

    public static String encodeBytes(byte[] source) {

        return java.util.Base64.getEncoder().encodeToString(source);
    }
}
