/*
 * Copies a run of elements out of an array into a new one. The third argument is a count of
 * elements, not an end index. A negative count means up to the end of the array, and a count that
 * runs past the end is cut back. The two-argument forms pass -1, and all five overloads follow the
 * same steps. The one exception is the byte version, which returns null instead of an empty array
 * for null input or a zero count.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import android.graphics.Rect;

import java.io.File;

public class ArrayUtilSliceSupport {
    public static String[] slice(String[] array, int begin) {
        return slice(array, begin, -1);
    }

    public static String[] slice(String[] array, int begin, int end) {
        if (array == null || end == 0) {
            return new String[0];
        }
        // Worked case with 5 elements: begin 2 with end -1 gives a count of 3, covering indexes 2
        // to 4. begin 3 with end 4 runs past the length, so the count becomes 5 - 3 = 2.
        if (end < 0) {
            end = array.length - begin;
        } else {
            if (array.length < begin + end) {
                end = array.length - begin;
            }
        }
        // A begin past the end makes the count negative; for example, begin 7 on 5 elements gives
        // -2. The count is then clamped to 0, so an empty array comes back.
        if (end < 0) {
            end = 0;
        }
        String[] tempData = new String[end];
        // Writes into the result starting at slot 0, so result[i - begin] holds array[i] for i
        // from begin to begin + count - 1.
        for (int i = begin; i < begin + end; i++) {
            tempData[i - begin] = array[i];
        }
        return tempData;
    }

    public static byte[] slice(byte[] array, int begin) {
        return slice(array, begin, -1);
    }

    public static byte[] slice(byte[] array, int begin, int end) {
        if (array == null || end == 0) {
            return null;
        }
        if (end < 0) {
            end = array.length - begin;
        } else {
            if (array.length < begin + end) {
                end = array.length - begin;
            }
        }
        if (end < 0) {
            end = 0;
        }
        byte[] tempData = new byte[end];
        for (int i = begin; i < begin + end; i++) {
            tempData[i - begin] = array[i];
        }
        return tempData;
    }

    public static File[] slice(File[] array, int begin) {
        return slice(array, begin, -1);
    }

    public static File[] slice(File[] array, int begin, int end) {
        if (array == null || end == 0) {
            return new File[0];
        }
        if (end < 0) {
            end = array.length - begin;
        } else {
            if (array.length < begin + end) {
                end = array.length - begin;
            }
        }
        if (end < 0) {
            end = 0;
        }
        File[] tempData = new File[end];
        for (int i = begin; i < begin + end; i++) {
            tempData[i - begin] = array[i];
        }
        return tempData;
    }

    public static HashMapEX[] slice(HashMapEX[] array, int begin) {
        return slice(array, begin, -1);
    }

    public static HashMapEX[] slice(HashMapEX[] array, int begin, int end) {
        if (array == null || end == 0) {
            return new HashMapEX[0];
        }
        if (end < 0) {
            end = array.length - begin;
        } else {
            if (array.length < begin + end) {
                end = array.length - begin;
            }
        }
        if (end < 0) {
            end = 0;
        }
        HashMapEX[] tempData = new HashMapEX[end];
        for (int i = begin; i < begin + end; i++) {
            tempData[i - begin] = array[i];
        }
        return tempData;
    }

    public static Rect[] slice(Rect[] array, int begin) {
        return slice(array, begin, -1);
    }

    public static Rect[] slice(Rect[] array, int begin, int end) {
        if (array == null || end == 0) {
            return new Rect[0];
        }
        if (end < 0) {
            end = array.length - begin;
        } else {
            if (array.length < begin + end) {
                end = array.length - begin;
            }
        }
        if (end < 0) {
            end = 0;
        }
        Rect[] tempData = new Rect[end];
        for (int i = begin; i < begin + end; i++) {
            tempData[i - begin] = array[i];
        }
        return tempData;
    }
}
