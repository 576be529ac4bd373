package com.obberen.restoreimage;

import com.obberen.profitxsdk.Views.PFXAdView.PFXAdViewListener;
import com.obberen.profitxsdk.models.PFXAd;

class BottomAdLoadListener implements PFXAdViewListener {
    final BottomAdSlot slot;

    BottomAdLoadListener(BottomAdSlot slot) {
        this.slot = slot;
    }

    public void onLoad(PFXAd ad) {
        if (slot.activity.lastY == -1) {
            if (slot.activity.savedTop == -1) {
                slot.activity.lastY = FolderActivity.foldersCache.size();
                FolderActivity.foldersCache.add(new NativeAdData());
            } else {
                slot.activity.lastY = slot.activity.savedTop;
                ((NativeAdData)FolderActivity.foldersCache.get(slot.activity.savedTop)).release();
                FolderActivity.foldersCache.set(slot.activity.lastY, new NativeAdData());
                slot.activity.savedTop = -1;
            }
        }

        FolderActivity.folderAdapter.notifyDataSetChanged();
    }

    public void onFailedToLoad(String message) {
    }
}
