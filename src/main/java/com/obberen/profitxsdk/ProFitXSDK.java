package com.obberen.profitxsdk;

/**
 * Holds SDK-wide constants and needs no instance.
 */
public class ProFitXSDK {

    /**
     * Shown as the sponsored-by text when an ad names no service.
     */
    public static final String SDK_DEFAULT_SPONSORED_BY_MESSAGE = "Sponsored";
}
