/*
 * Caches an item_img cell's child views as the view's tag so a recycled cell skips the
 * findViewById lookups.
 */
package com.obberen.restoreimage;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder {

	RelativeLayout frame;
	ImageView thumbnail;
	TextView topText;
	TextView bottomText;
	ImageView pagerIcon;
	TextView pagerText;
	int position;
	final ImgActivity activity;

	ViewHolder(ImgActivity activity) {
		this.activity = activity;
	}
}
