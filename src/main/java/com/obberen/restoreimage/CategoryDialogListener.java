/*
 * Applies the size filter picked in the dialog. The chosen index becomes sizeFilter and its label
 * is shown, and the list redraws so that thumbnails, counts and backgrounds follow the new filter.
 */
package com.obberen.restoreimage;

import android.content.DialogInterface;
import android.widget.TextView;

class CategoryDialogListener implements DialogInterface.OnClickListener {
    final FolderActivity activity;

    CategoryDialogListener(FolderActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((TextView)activity.findViewById(R.id.txt_function)).setText(activity.filterMessages[which]);
        activity.sizeFilter = which;
        FolderActivity.folderAdapter.notifyDataSetChanged();
    }
}
