/*
 * Holds one ranked image during a folder scan: the file and its size bucket. The bucket starts at
 * -1, so any accepted bucket of 0 or more beats it.
 */
package com.obberen.restoreimage;

import java.io.File;

class FolderStats {
    final FolderActivity activity;
    public File bestFile;
    public int bestQuality;

    FolderStats(FolderActivity folderActivity) {
        this.activity = folderActivity;
        this.bestQuality = -1;
    }
}
