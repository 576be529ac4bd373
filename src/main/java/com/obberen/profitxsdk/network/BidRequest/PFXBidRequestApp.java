package com.obberen.profitxsdk.network.BidRequest;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The app part of the bid request: the package name and the version name.
 */
public class PFXBidRequestApp {

    /**
     * Gives the app object as JSON text with bundle and ver. If the package lookup throws, ver is
     * left out.
     */
    public static String getParameter(Context context, String tagId) {
        Map<String, Object> app = new LinkedHashMap<String, Object>();
        app.put("bundle", context.getPackageName());
        try {
            app.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package is always found.
        }
        return new JSONObject(app).toString();
    }
}
