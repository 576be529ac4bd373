/*
 * Builds one string from the elements of an array, list or queue, either run together or with a
 * separator between them. Collections are turned into String arrays and passed to the String-array
 * versions. Null input gives null, and empty input gives an empty string.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;
import java.util.Queue;

public class ArrayUtilJoinSupport extends ArrayUtilSizeSupport {
    public static String join(String[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return "";
        }
        String result = "";
        for (int i = 0; i < array.length - 1; i++) {
            result = result.concat(array[i]);
        }
        return result.concat(array[array.length - 1]);
    }

    public static String join(String separator, int[] array) {
        return join(separator, StringUtil.toString(array));
    }

    public static String join(String separator, String[] array) {
        // A null separator is treated as empty, which makes this behave like join without a
        // separator.
        if (separator == null) {
            separator = "";
        }
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // The last element is appended after the loop so no separator trails it; {"a", "b", "c"}
        // with "," gives "a,b,c".
        for (int i = 0; i < array.length - 1; i++) {
            result.append(array[i]);
            result.append(separator);
        }
        return result.append(array[array.length - 1]).toString();
    }

    public static String join(ArrayList array) {
        return array == null ? null : join((String[]) array.toArray(new String[0]));
    }

    public static String join(String separator, ArrayList array) {
        return array == null ? null : array.size() == 0 ? "" : join(separator, (String[]) array.toArray(new String[0]));
    }

    public static String join(String separator, Queue array) {
        return array == null ? null : array.size() == 0 ? "" : join(separator, (String[]) array.toArray(new String[0]));
    }
}
