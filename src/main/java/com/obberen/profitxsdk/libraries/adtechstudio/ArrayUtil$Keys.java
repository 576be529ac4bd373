package com.obberen.profitxsdk.libraries.adtechstudio;

/**
 * Declares no fields or methods, so there is nothing on it to read or call.
 */
public class ArrayUtil$Keys {
}
