/*
 * Converts between typed arrays and raw ArrayLists, and between boxed and primitive arrays. Every
 * converter returns null for null input. Otherwise it builds a new container in the same order
 * that holds the same element references, so changes to the result's structure don't reach the
 * source. The ArrayList-to-array direction casts each element, so a list holding any other type
 * throws ClassCastException at the first such element.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

public class ArrayUtilCastSupport extends ArrayUtilConcatSupport {
    /**
     * Each element is cast to String, and null elements pass through as null.
     */
    public static String[] toStringArray(ArrayList array) {
        if (array == null) {
            return null;
        }
        String[] tempData = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            tempData[i] = (String) array.get(i);
        }
        return tempData;
    }

    public static ArrayList toStringArrayList(String[] array) {
        if (array == null) {
            return null;
        }
        ArrayList tempData = new ArrayList();
        for (String string : array) {
            tempData.add(string);
        }
        return tempData;
    }

    /**
     * Unboxes each element with intValue, so a null element throws NullPointerException. For
     * example, {1, 2} becomes the int array {1, 2}.
     */
    public static int[] toPrimitive(Integer[] array) {
        if (array == null) {
            return null;
        }
        int[] tempData = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            tempData[i] = array[i].intValue();
        }
        return tempData;
    }

    /**
     * Follows the same unboxing rule as the Integer version: a null element throws
     * NullPointerException.
     */
    public static byte[] toPrimitive(Byte[] array) {
        if (array == null) {
            return null;
        }
        byte[] tempData = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            tempData[i] = array[i].byteValue();
        }
        return tempData;
    }

    /**
     * Integer.valueOf may return cached instances for small values, so equal numbers can share one
     * object.
     */
    public static Integer[] toObject(int[] array) {
        if (array == null) {
            return null;
        }
        Integer[] tempData = new Integer[array.length];
        for (int i = 0; i < array.length; i++) {
            tempData[i] = Integer.valueOf(array[i]);
        }
        return tempData;
    }

    /**
     * Byte.valueOf returns cached instances, so equal bytes share one object.
     */
    public static Byte[] toObject(byte[] array) {
        if (array == null) {
            return null;
        }
        Byte[] tempData = new Byte[array.length];
        for (int i = 0; i < array.length; i++) {
            tempData[i] = Byte.valueOf(array[i]);
        }
        return tempData;
    }

    /**
     * Used by the concat overload that appends a File array to a list.
     */
    public static ArrayList toFileArrayList(File[] array) {
        if (array == null) {
            return null;
        }
        ArrayList tempData = new ArrayList();
        for (File file : array) {
            tempData.add(file);
        }
        return tempData;
    }

    public static File[] toFileArray(ArrayList array) {
        if (array == null) {
            return null;
        }
        File[] tempData = new File[array.size()];
        for (int i = 0; i < array.size(); i++) {
            tempData[i] = (File) array.get(i);
        }
        return tempData;
    }

    /**
     * Pairs with toViewArray, which the View inArray overload uses to search an ArrayList.
     */
    public static ArrayList toViewArrayList(View[] array) {
        if (array == null) {
            return null;
        }
        ArrayList tempData = new ArrayList();
        for (View view : array) {
            tempData.add(view);
        }
        return tempData;
    }

    public static View[] toViewArray(ArrayList array) {
        if (array == null) {
            return null;
        }
        View[] tempData = new View[array.size()];
        for (int i = 0; i < array.size(); i++) {
            tempData[i] = (View) array.get(i);
        }
        return tempData;
    }

    public static ArrayList toContextArrayList(Context[] array) {
        if (array == null) {
            return null;
        }
        ArrayList tempData = new ArrayList();
        for (Context context : array) {
            tempData.add(context);
        }
        return tempData;
    }

    /**
     * Called by the Context inArray overload to turn a list into an array before the reference
     * scan.
     */
    public static Context[] toContextArray(ArrayList array) {
        if (array == null) {
            return null;
        }
        Context[] tempData = new Context[array.size()];
        for (int i = 0; i < array.size(); i++) {
            tempData[i] = (Context) array.get(i);
        }
        return tempData;
    }

    public static ArrayList toCharSequenceArrayList(CharSequence[] array) {
        if (array == null) {
            return null;
        }
        ArrayList tempData = new ArrayList();
        for (CharSequence sequence : array) {
            tempData.add(sequence);
        }
        return tempData;
    }

    public static CharSequence[] toCharSequenceArray(ArrayList array) {
        if (array == null) {
            return null;
        }
        CharSequence[] tempData = new CharSequence[array.size()];
        for (int i = 0; i < array.size(); i++) {
            tempData[i] = (CharSequence) array.get(i);
        }
        return tempData;
    }

    /**
     * Needs no casts, because every String is a CharSequence, so this direction can't throw on
     * element type.
     */
    public static CharSequence[] toCharSequenceArray(String[] array) {
        if (array == null) {
            return null;
        }
        CharSequence[] tempData = new CharSequence[array.length];
        for (int i = 0; i < array.length; i++) {
            tempData[i] = array[i];
        }
        return tempData;
    }

    /**
     * Counterpart of toHashtableEXArrayList; together they round-trip a HashMapEX array through a
     * list and keep the order.
     */
    public static HashMapEX[] toHashtableEXArray(ArrayList array) {
        if (array == null) {
            return null;
        }
        HashMapEX[] tempData = new HashMapEX[array.size()];
        for (int i = 0; i < array.size(); i++) {
            tempData[i] = (HashMapEX) array.get(i);
        }
        return tempData;
    }

    public static ArrayList toHashtableEXArrayList(HashMapEX[] array) {
        if (array == null) {
            return null;
        }
        ArrayList tempData = new ArrayList();
        for (HashMapEX hashtable : array) {
            tempData.add(hashtable);
        }
        return tempData;
    }
}
