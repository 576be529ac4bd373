/*
 * Joins two arrays, or an array onto a list, into one, with array1's elements first. In the array
 * overloads, when one side is null the other side is returned as is, without copying, so the
 * caller may receive one of its own inputs. A new container is built only when both sides are
 * present.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class ArrayUtilConcatSupport extends ArrayUtilEmptySupport {
    public static byte[] concat(byte[] array1, byte[] array2) {
        if (array1 == null) {
            return array2;
        }
        if (array2 == null) {
            return array1;
        }
        // The result length is the sum of both lengths. For example, 3 + 2 gives 5 bytes, with
        // array2 copied starting at offset 3.
        byte[] tempData = new byte[(array1.length + array2.length)];
        System.arraycopy(array1, 0, tempData, 0, array1.length);
        System.arraycopy(array2, 0, tempData, array1.length, array2.length);
        return tempData;
    }

    /**
     * The nested calls apply the null rules pairwise, so any null argument is skipped and three
     * nulls give null.
     */
    public static byte[] concat(byte[] array1, byte[] array2, byte[] array3) {
        return concat(concat(array1, array2), array3);
    }

    public static Calendar[] concat(Calendar[] array1, Calendar[] array2) {
        Calendar[] tempData = array2;
        if (array1 != null) {
            tempData = array1;
            if (array2 != null) {
                ArrayList<Calendar> data = new ArrayList();
                for (Calendar calendar : array1) {
                    data.add(calendar);
                }
                int length = array2.length;
                for (int i = 0; i < length; i++) {
                    data.add(array2[i]);
                }
                tempData = data.toArray(new Calendar[0]);
            }
        }
        return tempData;
    }

    public static HashMapEX[] concat(HashMapEX[] array1, HashMapEX[] array2) {
        HashMapEX[] tempData = array2;
        if (array1 != null) {
            if (array2 == null) {
                return array1;
            }
            tempData = new HashMapEX[(array1.length + array2.length)];
            for (int i = 0; i < array1.length; i++) {
                tempData[i] = array1[i];
            }
            for (int j = 0; j < array2.length; j++) {
                tempData[array1.length + j] = array2[j];
            }
        }
        return tempData;
    }

    /**
     * array1 is copied into a new list before appending, so the caller's list is not changed. When
     * array1 is null, the result is the list form of array2, which is null when array2 is null.
     */
    public static ArrayList concat(ArrayList array1, File[] array2) {
        ArrayList tempData;
        if (array1 == null) {
            tempData = ArrayUtil.toFileArrayList(array2);
        } else {
            tempData = new ArrayList(array1);
            tempData.addAll(ArrayUtil.toFileArrayList(array2));
        }
        return tempData;
    }
}
