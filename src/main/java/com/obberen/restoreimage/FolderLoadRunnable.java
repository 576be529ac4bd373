/*
 * Calls loadNativeAd1 on the activity when run, so a Handler can delay a reload of the first
 * native ad.
 */
package com.obberen.restoreimage;

class FolderLoadRunnable implements Runnable {
    final FolderActivity activity;

    FolderLoadRunnable(FolderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadNativeAd1();
    }
}
