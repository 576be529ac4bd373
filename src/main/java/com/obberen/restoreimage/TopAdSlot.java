package com.obberen.restoreimage;

/**
 * Loads nativeAdView1 of the folder grid; TopAdLoadListener adds its row when the ad arrives.
 */
class TopAdSlot implements Runnable {
    final FolderActivity activity;

    TopAdSlot(FolderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // The listener is set before load, so an answer during load is not missed.
        activity.nativeAdView1.setListener(new TopAdLoadListener(this));
        activity.nativeAdView1.load();
    }
}
