package com.obberen.restoreimage;

import com.obberen.profitxsdk.Views.PFXAdView.PFXAdViewListener;
import com.obberen.profitxsdk.models.PFXAd;

class TopAdLoadListener implements PFXAdViewListener {
    final TopAdSlot slot;

    TopAdLoadListener(TopAdSlot slot) {
        this.slot = slot;
    }

    public void onLoad(PFXAd ad) {
        if (slot.activity.lastX == -1) {
            if (slot.activity.savedPosition == -1) {
                if (FolderActivity.foldersCache.size() != 0) {
                    slot.activity.lastX = FolderActivity.foldersCache.size();
                    FolderActivity.foldersCache.add(new NativeAdData());
                } else {
                    slot.activity.lastX = -2;
                }
            } else {
                slot.activity.lastX = slot.activity.savedPosition;
                ((NativeAdData)FolderActivity.foldersCache.get(slot.activity.savedPosition)).release();
                FolderActivity.foldersCache.set(slot.activity.lastX, new NativeAdData());
                slot.activity.savedPosition = -1;
            }
        }

        FolderActivity.folderAdapter.notifyDataSetChanged();
    }

    public void onFailedToLoad(String message) {
    }
}
