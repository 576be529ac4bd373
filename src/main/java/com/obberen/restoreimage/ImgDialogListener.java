/*
 * Moves the image screen to the page picked in the dialog by making the chosen index the current
 * page and reloading it.
 */
package com.obberen.restoreimage;

import android.content.DialogInterface;

class ImgDialogListener implements DialogInterface.OnClickListener {
    final ImgActivity activity;

    ImgDialogListener(ImgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.currentPage = which;
        this.activity.reloadPage();
    }
}
