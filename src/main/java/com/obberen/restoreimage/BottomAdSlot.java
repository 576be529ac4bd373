package com.obberen.restoreimage;

/**
 * Loads nativeAdView2 of the folder grid; BottomAdLoadListener adds its row when the ad arrives.
 */
class BottomAdSlot implements Runnable {
    final FolderActivity activity;

    BottomAdSlot(FolderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The listener is set before load, so an answer during load is not missed.
        activity.nativeAdView2.setListener(new BottomAdLoadListener(this));
        activity.nativeAdView2.load();
    }
}
