/*
 * Locates elements by index. find scans for a match and returns its position, or NOT_FOUND. The
 * objectAt family returns the element at an index, or null when the array is null or the index is
 * out of range. firstObject and lastObject build on objectAt, and lastObject takes its index from
 * the size helpers.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtilFindSupport extends ArrayUtilInArraySupport {
    public static int find(String search, String[] array) {
        if (search == null || array == null) {
            return ArrayUtil.NOT_FOUND;
        }
        for (int i = 0; i < array.length; i++) {
            if (search.equals(array[i])) {
                return i;
            }
        }
        return ArrayUtil.NOT_FOUND;
    }

    public static int find(Context search, List array) {
        if (search == null || array == null) {
            return ArrayUtil.NOT_FOUND;
        }
        for (int i = 0; i < array.size(); i++) {
            if (search.equals(array.get(i))) {
                return i;
            }
        }
        return ArrayUtil.NOT_FOUND;
    }

    /**
     * Matches by reference (==), unlike the String and Context overloads, which use equals.
     */
    public static int find(View search, ArrayList array) {
        if (search == null || array == null) {
            return ArrayUtil.NOT_FOUND;
        }
        for (int i = 0; i < array.size(); i++) {
            if (search == array.get(i)) {
                return i;
            }
        }
        return ArrayUtil.NOT_FOUND;
    }

    public static String firstObject(ArrayList array) {
        return array == null ? null : objectAt(array, 0);
    }

    public static String firstObject(String[] array) {
        return objectAt(array, 0);
    }

    /**
     * Elements are cast to String, so a non-String at the index throws ClassCastException.
     */
    public static String objectAt(ArrayList array, int index) {
        return (array == null || index < 0 || index > array.size() - 1) ? null : (String) array.get(index);
    }

    public static HashMapEX objectAt(HashMapEX[] array, int index) {
        return (array == null || index < 0 || index > array.length - 1) ? null : array[index];
    }

    public static String objectAt(String[] array, int index) {
        return (array == null || index < 0 || index > array.length - 1) ? null : array[index];
    }

    /**
     * size returns NOT_FOUND (-1) for an empty or null list, so the index becomes -2 and the
     * result is null. For a list of three items, the index is 2.
     */
    public static String lastObject(ArrayList array) {
        return objectAt(array, size(array) - 1);
    }

    public static String lastObject(String[] array) {
        return objectAt(array, size(array) - 1);
    }
}
