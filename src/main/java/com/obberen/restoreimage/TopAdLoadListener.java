/*
 * Gives the first native ad view a row in the folder list once it loads, then redraws the list.
 * With no row assigned, it appends a placeholder, or, while the list is still empty, sets -2 so
 * the folder scan places the row after the next folder. If slot 1's InMobi entry holds a row, that
 * row is taken over. Failures change nothing.
 */
package com.obberen.restoreimage;

import com.obberen.profitxsdk.Views.PFXAdView.PFXAdViewListener;
import com.obberen.profitxsdk.models.PFXAd;

class TopAdLoadListener implements PFXAdViewListener {
    final TopAdSlot slot;

    TopAdLoadListener(TopAdSlot slot) {
        this.slot = slot;
    }

    public void onLoad(PFXAd ad) {
        if (slot.activity.nativeAdPosition1 == -1) {
            if (slot.activity.inMobiPosition1 == -1) {
                // An empty list gets no placeholder, because the row would sit before any folder.
                if (FolderActivity.foldersCache.size() != 0) {
                    slot.activity.nativeAdPosition1 = FolderActivity.foldersCache.size();
                    FolderActivity.foldersCache.add(new NativeAdData());
                } else {
                    slot.activity.nativeAdPosition1 = -2;
                }
            } else {
                // The InMobi row is reused: its entry is released and replaced with an empty one,
                // and inMobiPosition1 goes back to -1.
                slot.activity.nativeAdPosition1 = slot.activity.inMobiPosition1;
                ((NativeAdData)FolderActivity.foldersCache.get(slot.activity.inMobiPosition1)).release();
                FolderActivity.foldersCache.set(slot.activity.nativeAdPosition1, new NativeAdData());
                slot.activity.inMobiPosition1 = -1;
            }
        }

        FolderActivity.folderAdapter.notifyDataSetChanged();
    }

    public void onFailedToLoad(String message) {
    }
}
