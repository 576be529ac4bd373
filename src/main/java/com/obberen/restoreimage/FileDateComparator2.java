/*
 * Orders File objects newest first by last-modified time, so sorting with it puts the most
 * recently changed files at the front; equal times compare as 0.
 */
package com.obberen.restoreimage;

import java.io.File;
import java.util.Comparator;

class FileDateComparator2 implements Comparator {
	final FileScanTask scanner;

	FileDateComparator2(FileScanTask scanner) {
		this.scanner = scanner;
	}

	@Override
	public int compare(Object object1, Object object2) {
		File file1 = (File) object1;
		File file2 = (File) object2;

		return compareModified(file1, file2);
	}

	public int compareModified(File f, File f2) {
		if (f.lastModified() > f2.lastModified()) {
			return -1;
		}
		if (f.lastModified() == f2.lastModified()) {
			return 0;
		}

		return 1;
	}
}
