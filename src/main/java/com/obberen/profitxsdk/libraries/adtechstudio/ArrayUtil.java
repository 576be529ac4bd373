/*
 * Public entry point of a class chain that stacks static array and list helpers: ArrayUtil extends
 * the cast support class, which in turn extends the concat, empty, find, in-array, join, size and
 * slice support classes, so every helper can be reached as ArrayUtil.name. This class adds random
 * shuffling, duplicate removal and index checks. The object-array shuffles reuse the int shuffle
 * on a list of indexes, and the index checks rely on the empty helpers of StringUtil and
 * HashMapEX.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@SuppressWarnings({"Convert2Lambda", "rawtypes", "unchecked"})
public class ArrayUtil extends ArrayUtilCastSupport {
    // Returned by find and by the size overloads on empty input.
    public static final int NOT_FOUND = -1;

    // Returns a new array holding the shuffled values and leaves data unchanged. A null input
    // gives null, and an empty array gives an empty array.
    public static int[] shuffle(int[] data) {
        int index = 0;
        int[] randomData = data == null ? null : new int[data.length];
        if (data != null) {
            int[] copy = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                copy[i] = data[i];
            }
            int j = 0;
            // Each position j is swapped with a random position d from 0 to j, so every order is
            // equally likely.
            while (j < copy.length) {
                int d = MathUtil.rand() % (j + 1);
                int temp = copy[d];
                copy[d] = copy[j];
                copy[j] = temp;
                j++;
            }
            if (randomData != null) {
                while (index < randomData.length) {
                    randomData[index] = copy[index];
                    index++;
                }
            }
        }
        return randomData;
    }

    public static String[] shuffle(String[] data) {
        int index = 0;
        String[] randomData = data == null ? null : new String[data.length];
        if (data != null) {
            String[] copy = new String[data.length];
            for (int i = 0; i < data.length; i++) {
                copy[i] = data[i];
            }
            int j = 0;
            while (j < copy.length) {
                int d = MathUtil.rand() % (j + 1);
                String temp = copy[d];
                copy[d] = copy[j];
                copy[j] = temp;
                j++;
            }
            if (randomData != null) {
                while (index < randomData.length) {
                    randomData[index] = copy[index];
                    index++;
                }
            }
        }
        return randomData;
    }

    // Shuffles by permuting the indexes 0..n-1 with the int shuffle and then reading data in that
    // order. The result is a new array holding the same element references. For data of length 3
    // and a permutation {2, 0, 1}, the result is {data[2], data[0], data[1]}. data must not be
    // null, because data.length is read first.
    public static HashMapEX[] shuffle(HashMapEX[] data) {
        int i;
        ArrayList<HashMapEX> array = new ArrayList();
        int[] tempData = new int[data.length];
        for (i = 0; i < data.length; i++) {
            tempData[i] = i;
        }
        int[] newData = shuffle(tempData);
        for (i = 0; i < data.length; i++) {
            array.add(data[newData[i]]);
        }
        return array.toArray(new HashMapEX[0]);
    }

    public static Hashtable[] shuffle(Hashtable[] data) {
        int i;
        ArrayList<Hashtable> array = new ArrayList();
        int[] tempData = new int[data.length];
        for (i = 0; i < data.length; i++) {
            tempData[i] = i;
        }
        int[] newData = shuffle(tempData);
        for (i = 0; i < data.length; i++) {
            array.add(data[newData[i]]);
        }
        return array.toArray(new Hashtable[0]);
    }

    // Keeps the first occurrence of each value in input order, comparing with equals through
    // ArrayList.contains, so {"a", "b", "a"} gives {"a", "b"}. The contains check scans the kept
    // list for each element. data must not be null.
    public static String[] uniq(String[] data) {
        ArrayList<String> array = new ArrayList();
        int length = data.length;
        int index = 0;
        while (index < length) {
            String string = data[index];
            if (array.contains(string)) {
                index++;
            } else {
                array.add(string);
                index++;
            }
        }
        return array.toArray(new String[0]);
    }

    // Applies the same first-occurrence filter to a list and returns a new ArrayList, or null for
    // null input. Each element is cast to String during iteration, so any other element type
    // throws ClassCastException.
    public static List uniq(List data) {
        List tempData = null;
        if (data != null) {
            tempData = new ArrayList();
            for (String string : (List<String>) data) {
                if (!tempData.contains(string)) {
                    tempData.add(string);
                }
            }
        }
        return tempData;
    }

    // The result is true only for 0 <= index <= length - 1, once the empty check passes.
    public static boolean has(String[] array, int index) {
        return (StringUtil.empty(array) || index < 0 || index > array.length - 1) ? false : true;
    }

    public static boolean has(HashMapEX[] array, int index) {
        return (HashMapEX.empty(array) || index < 0 || index > array.length - 1) ? false : true;
    }

    public static class Keys {
    }
}
