/*
 * Membership tests that return false for a null search value or a null container. The ArrayList
 * overloads convert the list with the cast helpers and delegate to the array overloads. Every list
 * element must therefore be of the searched type, or a ClassCastException follows.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class ArrayUtilInArraySupport extends ArrayUtilJoinSupport {
    public static boolean inArray(Context search, ArrayList array) {
        if (search == null || array == null) {
            return false;
        }
        return inArray(search, ArrayUtil.toContextArray(array));
    }

    /**
     * Compares by reference (==), whereas the View and String array overloads use equals.
     */
    public static boolean inArray(Context search, Context[] array) {
        if (search == null || array == null) {
            return false;
        }
        for (Context object : array) {
            if (search == object) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a primitive search value, so only the array can be null; an empty array gives false.
     */
    public static boolean inArray(int search, int[] array) {
        if (array == null) {
            return false;
        }
        for (int object : array) {
            if (search == object) {
                return true;
            }
        }
        return false;
    }

    public static boolean inArray(View search, ArrayList array) {
        if (search == null || array == null) {
            return false;
        }
        return inArray(search, ArrayUtil.toViewArray(array));
    }

    public static boolean inArray(View search, View[] array) {
        if (search == null || array == null) {
            return false;
        }
        for (View view : array) {
            if (search.equals(view)) {
                return true;
            }
        }
        return false;
    }

    public static boolean inArray(String search, ArrayList array) {
        return (search == null || array == null) ? false : inArray(search, ArrayUtil.toStringArray(array));
    }

    /**
     * equals is called on search, so null elements in the array are skipped instead of throwing.
     */
    public static boolean inArray(String search, String[] array) {
        if (search == null || array == null) {
            return false;
        }
        for (String object : array) {
            if (search.equals(object)) {
                return true;
            }
        }
        return false;
    }
}
