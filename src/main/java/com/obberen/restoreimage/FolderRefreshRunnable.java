/*
 * Calls loadNativeAd2 on the activity when run, so a Handler can delay a reload of the second
 * native ad.
 */
package com.obberen.restoreimage;

class FolderRefreshRunnable implements Runnable {
    final FolderActivity activity;

    FolderRefreshRunnable(FolderActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.loadNativeAd2();
    }
}
