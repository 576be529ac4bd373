/*
 * Holds one public static boolean flag and nothing else.
 */
package com.dalbezo.client.helper;

public final class CrashReporter {

    public static boolean branchFlag;
}
