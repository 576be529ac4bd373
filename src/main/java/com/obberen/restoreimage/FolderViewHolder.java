/*
 * Caches one folder row's child views so the adapter looks them up once per inflated row. index
 * holds the foldersCache position last bound to a folder or InMobi row, and the click listener
 * uses it to find the tapped entry.
 */
package com.obberen.restoreimage;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FolderViewHolder {
    int index;
    RelativeLayout background;
    ImageView thumbnail1;
    ImageView thumbnail2;
    TextView storageLabel;
    TextView dirNameLabel;
    TextView bottomLabel;
    RelativeLayout adLayout;
    TextView adTitle;
    TextView adDescription;
    ImageView adImage;
    LinearLayout adContainer;
    final FolderActivity activity;

    public FolderViewHolder(FolderActivity activity) {
        this.activity = activity;
    }
}
