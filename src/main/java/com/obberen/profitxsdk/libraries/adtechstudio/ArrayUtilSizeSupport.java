/*
 * The byte array, String array and ArrayList versions return NOT_FOUND (-1) when their empty check
 * reports empty. The Object[] version returns 0 for null and the plain length otherwise.
 * lastObject depends on the -1 to fall out of range.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;

public class ArrayUtilSizeSupport extends ArrayUtilSliceSupport {
    public static int size(byte[] data) {
        return ArrayUtil.empty(data) ? ArrayUtil.NOT_FOUND : data.length;
    }

    public static int size(String[] data) {
        return StringUtil.empty(data) ? ArrayUtil.NOT_FOUND : data.length;
    }

    public static int size(Object[] data) {
        return data == null ? 0 : data.length;
    }

    public static int size(ArrayList data) {
        return ArrayUtil.empty(data) ? ArrayUtil.NOT_FOUND : data.size();
    }
}
