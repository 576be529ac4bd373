package com.obberen.restoreimage;

/**
 * One accepted image in fileItems. When the adapter colours the frame, highlighted wins over
 * dimmed.
 */
class FileItem {

	public boolean highlighted;
	public boolean dimmed;
	public String name;
	final ImgActivity activity;

	public FileItem(ImgActivity activity, String name) {
		this.activity = activity;
		this.name = name;
	}
}
