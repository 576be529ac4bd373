package com.obberen.profitxsdk.network.BidRequest;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ext part of the bid request: the tag id.
 */
public class PFXBidRequestExt {

    public static String getParameter(Context context, String tagId) {
        Map<String, Object> ext = new LinkedHashMap<String, Object>();
        // Gives an object with the single key tagid as JSON text.
        ext.put("tagid", tagId);
        return new JSONObject(ext).toString();
    }
}
