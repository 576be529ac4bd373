/*
 * Sends an impression-tracker URL through the shared PFXUrlRequest.request with the given context.
 */
package com.obberen.profitxsdk.network;

import android.content.Context;

public class PFXImpTrackerRequest extends PFXUrlRequest {

    public static void request(Context context, String impTrackerUrl) {
        PFXUrlRequest.request(context, impTrackerUrl);
    }
}
