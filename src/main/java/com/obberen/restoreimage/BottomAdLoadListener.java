/*
 * Gives the second native ad view a row in the shared folder list once it loads, then redraws the
 * list. If no row is assigned yet, it appends a placeholder entry, or takes over the row held by
 * the second InMobi entry. A failed load changes nothing.
 */
package com.obberen.restoreimage;

import com.obberen.profitxsdk.Views.PFXAdView.PFXAdViewListener;
import com.obberen.profitxsdk.models.PFXAd;

class BottomAdLoadListener implements PFXAdViewListener {
    final BottomAdSlot slot;

    BottomAdLoadListener(BottomAdSlot slot) {
        this.slot = slot;
    }

    public void onLoad(PFXAd ad) {
        // -1 means no row is assigned yet, so a later load that finds a row already assigned only
        // redraws.
        if (slot.activity.nativeAdPosition2 == -1) {
            if (slot.activity.inMobiPosition2 == -1) {
                slot.activity.nativeAdPosition2 = FolderActivity.foldersCache.size();
                FolderActivity.foldersCache.add(new NativeAdData());
            } else {
                // The InMobi row is reused: its entry is released and replaced with an empty one,
                // and inMobiPosition2 goes back to -1 so that row no longer counts as slot 2's
                // InMobi ad.
                slot.activity.nativeAdPosition2 = slot.activity.inMobiPosition2;
                ((NativeAdData)FolderActivity.foldersCache.get(slot.activity.inMobiPosition2)).release();
                FolderActivity.foldersCache.set(slot.activity.nativeAdPosition2, new NativeAdData());
                slot.activity.inMobiPosition2 = -1;
            }
        }

        FolderActivity.folderAdapter.notifyDataSetChanged();
    }

    public void onFailedToLoad(String message) {
    }
}
