package com.obberen.profitxsdk.network.BidRequest;

import android.content.Context;
import android.os.Build;

import com.obberen.profitxsdk.common.PFXIdfa;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The device part of the bid request: the advertising id (or the stored UUID), the limit ad
 * tracking flag as 1 or 0, the OS, its version and the model.
 */
public class PFXBidRequestDevice {

    public static String getParameter(Context context, String tagId) {
        Map<String, Object> device = new LinkedHashMap<String, Object>();
        device.put("ifa", PFXIdfa.getUid(context));
        // lmt goes out as the integer 1 or 0, not as a boolean.
        device.put("lmt", PFXIdfa.limit ? 1 : 0);
        device.put("os", "Android");
        // The release string of the OS, for example "13".
        device.put("osv", Build.VERSION.RELEASE);
        // The device model string as reported by Build.
        device.put("model", Build.MODEL);
        return new JSONObject(device).toString();
    }
}
