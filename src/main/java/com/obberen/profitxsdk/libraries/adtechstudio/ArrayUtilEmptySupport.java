/*
 * Null-or-empty checks for byte arrays, String arrays and ArrayLists. The AND and OR forms combine
 * two byte-array checks, and size(byte[]) and size(ArrayList) return NOT_FOUND when these report
 * empty.
 */
package com.obberen.profitxsdk.libraries.adtechstudio;

import java.util.ArrayList;

public class ArrayUtilEmptySupport extends ArrayUtilFindSupport {
    public static boolean empty(byte[] data) {
        return data == null || data.length == 0;
    }

    public static boolean emptyAND(byte[] data1, byte[] data2) {
        return empty(data1) && empty(data2);
    }

    public static boolean emptyOR(byte[] data1, byte[] data2) {
        return empty(data1) || empty(data2);
    }

    public static boolean empty(String[] data) {
        return data == null || data.length == 0;
    }

    public static boolean empty(ArrayList data) {
        return data == null || data.size() == 0;
    }
}
