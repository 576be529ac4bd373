/*
 * One grid cell's content; kind starts at -1, matching none of the adapter's branches.
 */
package com.obberen.restoreimage;

import android.graphics.Bitmap;

class PageSlot {

	public Bitmap thumbnail;
	public int kind;
	public String caption;
	public String path;
	final ImgActivity activity;
	
	PageSlot(ImgActivity activity) {
		this.activity = activity;
		kind = -1;
	}
}
