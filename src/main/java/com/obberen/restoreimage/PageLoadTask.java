/*
 * Loads one page of fileItems into activity.items on a background thread, then fills the two slots
 * after the last image with pager or blank cells. The constructor raises the loading overlay.
 * doInBackground clears activity.ready, loads the page, sets ready and publishes once more, and
 * each publishProgress makes onProgressUpdate refresh the adapter and the shown range. When
 * pendingRefresh is set mid-load, the loop stops early, and the next update clears the flag and
 * calls reloadPage instead of refreshing.
 */
package com.obberen.restoreimage;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PageLoadTask extends AsyncTask<Void, Integer, String> {

	final ImgActivity activity;
	/**
	 * Set while onProgressUpdate refreshes the views; an update arriving meanwhile does nothing.
	 */
	private boolean updating;

	public PageLoadTask(ImgActivity activity) {
		this.activity = activity;
		this.updating = false;

		activity.loadingLayout.setBackgroundColor(0xaa2b6fa1);
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	private void loadPageItems() {

		// Restarting at zero makes each image land in slots 0 upward and keeps getCount limited to
		// this page while it loads.
		activity.pageItemCount = 0;
		// Example: pageSize 20 and currentPage 2 start at index 40 and stop at 60 or at the end of
		// fileItems.
		for (int index = activity.pageSize * activity.currentPage; index < activity.fileItems.size()
				&& activity.pageItemCount < activity.pageSize; index++) {

			// A file that fails to load leaves pageItemCount unchanged, so the loop moves on and
			// the next file takes its slot.
			loadThumbnail(activity.fileItems.get(index).name, index);

			// Checked after each image so a reload request stops the rest of the page; setNavSlots
			// still runs after the break.
			if (activity.pendingRefresh) {
				break;
			}

			publishProgress();
		}
		setNavSlots();
	}

	private void loadThumbnail(String fileName, int kind) {

		try {

			// get the dimension of the image without loading it into memory
			InputStream is = new FileInputStream(new File(activity.sourcePath + '/' + fileName));
			BitmapFactory.Options optionsBmp = new BitmapFactory.Options();
			optionsBmp.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, optionsBmp);
			is.close();

			int imageSize = optionsBmp.outWidth < optionsBmp.outHeight ? optionsBmp.outWidth
					: optionsBmp.outHeight;

			// Example: a smaller side of 500 gives 500 / 160 - 1 = 2; 2000 gives 11, which is
			// clamped to the last sizeOptions index if it goes past it.
			int sizeIndex = (imageSize / 160) - 1;

			if (sizeIndex > activity.sizeOptions.length - 1) {
				sizeIndex = activity.sizeOptions.length - 1;
			}

			if (activity.pageItemCount < activity.pageSize) {

				// kind stores the fileItems index, which the adapter uses to look up the
				// FileItem.
				activity.items.get(activity.pageItemCount).kind = kind;
				activity.items
						.get(activity.pageItemCount).caption = activity.sizeOptions[sizeIndex]
						+ " : " + optionsBmp.outWidth + " x "
						+ optionsBmp.outHeight;
				activity.items.get(activity.pageItemCount).thumbnail = activity
						.decodeSampledBitmap(fileName, optionsBmp);

				activity.pageItemCount += 1;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void setNavSlots() {
		
		try {

			// The two slots after the last image are reset to blank and their old bitmaps
			// recycled, so a shorter page shows no stale thumbnails from an earlier one.
			activity.items.get(activity.pageItemCount).kind = -4;
			activity.items.get(activity.pageItemCount).caption = null;
			if (activity.items
					.get(activity.pageItemCount).thumbnail != null) {
				activity.items
						.get(activity.pageItemCount).thumbnail
						.recycle();
				activity.items
						.get(activity.pageItemCount).thumbnail = null;
			}

			activity.items.get(activity.pageItemCount + 1).kind = -5;
			activity.items.get(activity.pageItemCount + 1).caption = null;
			if (activity.items
					.get(activity.pageItemCount + 1).thumbnail != null) {
				activity.items
						.get(activity.pageItemCount + 1).thumbnail
						.recycle();
				activity.items
						.get(activity.pageItemCount + 1).thumbnail = null;
			}

			if (activity.currentPage > 0) {
				// With an odd count and no next page, "previous" goes in the second slot; when both
				// apply, "previous" takes the first slot and "next" the second.
				if (activity.pageItemCount % 2 == 0 || activity.currentPage < activity.pageCount) {
					activity.items
							.get(activity.pageItemCount).kind = -2;
					activity.items.get(activity.pageItemCount).caption = activity
							.getString(R.string.pre_page);
				} else {
					// Example: 5 images on the last page put previous-page in slot 6 and leave
					// slot 5 blank.
					activity.items
							.get(activity.pageItemCount + 1).kind = -2;
					activity.items
							.get(activity.pageItemCount + 1).caption = activity
							.getString(R.string.pre_page);
				}
			}

			if (activity.currentPage < activity.pageCount) {
				activity.items
						.get(activity.pageItemCount + 1).kind = -3;
				activity.items
						.get(activity.pageItemCount + 1).caption = activity
						.getString(R.string.next_page);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {

		// Cleared so progress updates during the load keep the overlay up; only the final update,
		// after ready is set, hides it.
		activity.ready = false;

		loadPageItems();

		activity.ready = true;

		publishProgress();

		return "OK";
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		if (!updating) {

			if (activity.pendingRefresh) {
				activity.pendingRefresh = false;
				activity.ready = true;
				activity.reloadPage();
			} else {
				updating = true;

				activity.loadingLayout.setVisibility(View.VISIBLE);

				activity.imageAdapter.notifyDataSetChanged();

				// Example: pageSize 20, currentPage 2 and 7 loaded images show 41 to 47.
				int ppos = activity.pageSize * activity.currentPage;
				((TextView) activity.findViewById(R.id.txt_nowNumber))
						.setText(activity.getString(R.string.qty_now,
								ppos + 1, ppos + activity.pageItemCount));

				updating = false;

				if (activity.ready) {
					activity.loadingLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
