/*
 * Random numbers and lenient number parsing. rand draws from one shared Random, and Parse offers
 * an is/parse pair for long, int, float and double that accepts any object by its text.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.Random;

public class MathUtil {

    /**
     * One instance for the class; java.util.Random is thread-safe, so calls from several threads
     * can share it.
     */
    private static final Random RANDOM = new Random();

    /**
     * Never negative.
     */
    public static int rand() {

        // The bound is exclusive, so the result runs from 0 to Integer.MAX_VALUE - 1.
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }

    /**
     * Values are read through String.valueOf. The is-methods tell whether the text parses, and
     * the parse-methods give 0 when it does not, so none of them throws.
     */
    public static class Parse {

        public static boolean isLong(Object value) {
            try {
                // null becomes the text "null", which does not parse, so isLong(null) is false.
                Long.parseLong(String.valueOf(value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        public static long parseLong(Object value) {
            // Parses twice, once to test and once for the value. For example, "42" gives 42 and
            // "4.2" gives 0.
            return isLong(value) ? Long.parseLong(String.valueOf(value)) : 0;
        }

        public static boolean isInt(Object value) {
            try {
                // Text outside the int range, such as "3000000000", fails here, so parseInt gives
                // 0 for it rather than a wrapped value.
                Integer.parseInt(String.valueOf(value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        public static int parseInt(Object value) {
            return isInt(value) ? Integer.parseInt(String.valueOf(value)) : 0;
        }

        public static boolean isFloat(Object value) {
            try {
                // Float.parseFloat accepts more than plain digits: "1e3", "NaN" and text with
                // surrounding whitespace all parse, so isFloat is true for them.
                Float.parseFloat(String.valueOf(value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        public static float parseFloat(Object value) {
            return isFloat(value) ? Float.parseFloat(String.valueOf(value)) : 0;
        }

        public static boolean isDouble(Object value) {
            try {
                Double.parseDouble(String.valueOf(value));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        public static double parseDouble(Object value) {
            return isDouble(value) ? Double.parseDouble(String.valueOf(value)) : 0;
        }
    }
}
