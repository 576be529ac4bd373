/*
 * Orders files newest first by last-modified time, for the folder scan's sorting of each directory
 * listing.
 */
package com.obberen.restoreimage;

import java.io.File;
import java.util.Comparator;

class FileDateComparator implements Comparator<File> {
    final FolderScanTask scanner;

    FileDateComparator(FolderScanTask scanner) {
        this.scanner = scanner;
    }

    public int compare(File first, File second) {
        return this.compareNewestFirst(first, second);
    }

    public int compareNewestFirst(File first, File second) {
        // The arguments are swapped so that larger timestamps sort earlier, and Long.compare
        // avoids the overflow that subtracting could cause.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
