/*
 * Collects the string keys of the JSON ad objects, grouped by comment into common, app, native,
 * ext and ad-settings keys, plus three cookie names.
 */
package com.obberen.profitxsdk.common;

/**
 * JSONファイルのキー
 */
public interface PFXOpenRTBConstant {

    // Common key
    public static final String ID = "id";
    public static final String EXT = "ext";

    // AppObject
    public static final String APP    = "app";
    public static final String DEVICE = "device";

    // Nativeobject
    public static final String PLCMTCNT = "plcmtcnt";
    public static final String IMP_TRACKER = "imptracker";
    public static final String ADM_NATIVE = "admNative";
    public static final String ASSETS = "assets";
    public static final String TITLE = "title";
    public static final String IMG = "img";
    public static final String LINK = "link";
    public static final String URL = "url";

    // Ext
    public static final String FILLER = "filler";
    public static final String BIDDER_NAME = "bidderName";

    // nativeadsettings
    public static final String AD_POSITIONS = "adPositions";
    public static final String INTERVAL = "interval";
    public static final String REFRESH_INTERVAL = "refreshInterval";

    /**
     * Same value as EXT, so both names match the one "ext" key.
     */
    public static final String ADM_NATIVE_EXT = "ext";
    public static final String TEXT = "text";
    /**
     * These three are cookie names, all with the pfx_req_ prefix, not JSON keys.
     */
    public static final String EXT_COOKIE_NAME = "pfx_req_ext";
    public static final String DEVICE_COOKIE_NAME = "pfx_req_device";
    public static final String APP_COOKIE_NAME = "pfx_req_app";
}
