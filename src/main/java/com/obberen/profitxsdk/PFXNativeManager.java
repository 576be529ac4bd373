/*
 * Process-wide singleton plus static helpers for native ads. fetchAd hands the request to the
 * PFXAdSpot that sharedSpot returns for the tag id. onTap opens an ad's link, and sendImpression
 * fires the impression tracker URLs through PFXImpTrackerRequest. The nested interfaces are the
 * callback shapes for preparing ads, fetching one ad and fetching a list of ads.
 */
package com.obberen.profitxsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obberen.profitxsdk.models.PFXAd;
import com.obberen.profitxsdk.network.PFXImpTrackerRequest;

import java.util.ArrayList;
import java.util.LinkedList;

public class PFXNativeManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PFXNativeManager sInstance = new PFXNativeManager();

    public static PFXNativeManager getInstance() {
        return sInstance;
    }

    public void fetchAd(Context context, String tagId, PFXFetchAdListener listener) {
        PFXAdSpot.sharedSpot(context, tagId).fetchAd(listener);
    }

    /**
     * Opens url in a new task. An empty url opens nothing.
     */
    public static void onTap(Context context, String url, String bundle) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the link open from any context, not only an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Fires each tracker URL. A null list fires none.
     */
    public static void sendImpression(Context context, ArrayList impTrackers) {
        if (impTrackers == null) {
            return;
        }

        for (Object impTracker : impTrackers) {
            // Every element must be a String. The cast throws ClassCastException at the first
            // other element, and the trackers before it have already been sent.
            PFXImpTrackerRequest.request(context, (String) impTracker);
        }
    }

    public interface PFXPrepareAdListener {
        void onSuccess();
        void onFailure(String message);
    }

    public interface PFXFetchAdListener {
        void onResponse(PFXAd ad);
        void onErrorResponse(String message);
    }

    public interface PFXFetchAdsListener {
        void onResponse(LinkedList ads);
        void onErrorResponse(String message);
    }
}
