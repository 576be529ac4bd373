/*
 * Switches the folder screen's fallback area lnr_adIDE off when the banner ad loads and back on
 * when loading fails.
 */
package com.obberen.restoreimage;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class FolderAdListener extends AdListener {
    final FolderActivity activity;

    FolderAdListener(FolderActivity activity) {
        this.activity = activity;
    }

    public void onAdLoaded() {
        // INVISIBLE hides the area but keeps its space in the layout, unlike GONE.
        activity.findViewById(R.id.lnr_adIDE).setVisibility(View.INVISIBLE);
    }

    public void onAdFailedToLoad(int errorCode) {
        activity.findViewById(R.id.lnr_adIDE).setVisibility(View.VISIBLE);
    }
}
