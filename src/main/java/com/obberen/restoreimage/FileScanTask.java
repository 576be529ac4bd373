package com.obberen.restoreimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Scans sourcePath once. It fills fileItems and the first page's slots, publishing progress
 * after each accepted image.
 */
public class FileScanTask extends AsyncTask<Void, Integer, String> {

	boolean running;
	final ImgActivity activity;

	public FileScanTask(ImgActivity activity) {
		this.activity = activity;
		running = false;
	}

	/**
	 * scan image files in a folder
	 * 
	 * @param folderPath
	 *            folder to scan
	 * @param isHide
	 *            true to match image files by extension, false to match
	 *            dot-prefixed files
	 * @param filter
	 *            selection filter
	 */
	public void scanFolder(String folderPath, boolean isHide,
			int filter) {

		try {
			File dir = new File(folderPath);
			File[] files = dir.listFiles();

			if (files != null) {
				// Newest first, so page 0 shows the most recently modified files.
				files = sortByDate(files);

				for (File f : files) {

					if (f.isFile()) {
						String fileName = f.getName();

						// isHide chooses which of the two name patterns applies.
						if (isHide) {
							if (Pattern.compile(
									"(.*)((\\.(jpg||jpeg||png))$)",
									Pattern.CASE_INSENSITIVE).matcher(fileName)
									.matches()) {

								addThumbnail(fileName);
								publishProgress();
							}
						} else if (Pattern.compile(
								"(^\\.)(((.*)((\\.(jpg||jpeg||png))$))||(nomedia))",
								Pattern.CASE_INSENSITIVE).matcher(fileName)
								.matches()) {

							addThumbnail(fileName);
							publishProgress();
						}
					}
				}
				// Runs after the loop, so the navigation slots follow the final first-page count.
				setNavSlots();
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}



	/**
	 * sort files by date
	 */
	public File[] sortByDate(File[] files) {
		List<File> list = new ArrayList<File>();

		for (int i = 0; i < files.length; i++) {
			list.add(files[i]);
		}
		try {
			// If sorting fails, the error is logged and the array is returned in listing order.
			Collections.sort(list, new FileDateComparator2(this));
			files = list.toArray(new File[0]);
		} catch (StackOverflowError e) {
			
			e.printStackTrace();
		} catch (RuntimeException e) {

			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return files;
	}

	/**
	 * add thumbnail
	 * 
	 * @param fileName
	 *            name of the file in the source folder
	 */
	private void addThumbnail(String fileName) {

		try {

			// get the dimension of the image without loading it into memory
			File fl = new File(activity.sourcePath + '/' + fileName);
			InputStream is = new FileInputStream(fl);
			BitmapFactory.Options optionsBmp = new BitmapFactory.Options();
			optionsBmp.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, optionsBmp);
			is.close();

			// get the smaller side of the image
			int imageSize = optionsBmp.outWidth < optionsBmp.outHeight ? optionsBmp.outWidth
					: optionsBmp.outHeight;

			// Example: a smaller side of 800 gives index 4. Anything under 160 px gives -1.
			int sizeIndex = (imageSize / 160) - 1;

			// With the default filter 0, images under 160 px are always dropped. Larger images are
			// also dropped when all four corners share one colour.
			if (sizeIndex < activity.sizeFilter
					|| (sizeIndex >= 0 && !hasVaryingEdges(fl, imageSize))) {
				return;
			}

			if (sizeIndex > activity.sizeOptions.length - 1) {
				sizeIndex = activity.sizeOptions.length - 1;
			}

			FileItem item = new FileItem(activity, fileName);
			// Every accepted image is added here, but only the first pageSize also fill a grid
			// slot.
			activity.fileItems.add(item);

			if (activity.pageItemCount < activity.pageSize) {
				// Equals the new item's index in fileItems, as long as both counts started at
				// zero.
				activity.items.get(activity.pageItemCount).kind = activity.pageItemCount;
				activity.items.get(activity.pageItemCount).caption = activity.sizeOptions[sizeIndex]
						+ " : " + optionsBmp.outWidth + " x "
						+ optionsBmp.outHeight;
				activity.items.get(activity.pageItemCount).thumbnail = activity
						.decodeSampledBitmap(fileName, optionsBmp);
				activity.items.get(activity.pageItemCount).path = fileName;

				activity.pageItemCount += 1;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * check if edges vary in color
	 * 
	 * @param fl
	 *            : the file to be checked
	 * @param imageSize
	 *            smaller side of the image
	 * @return true if any corner differs in color from the top left one
	 * @throws IOException
	 */
	private boolean hasVaryingEdges(File fl, float imageSize) throws IOException {

		InputStream is = new FileInputStream(fl);

		// how many times needed to scale down
		int imageScale = (int) Math
				.floor(imageSize / 80.0F);

		// Example: a smaller side of 800 gives imageScale 10, the loop sets 2, 4, 8, and
		// inSampleSize ends at 8. Below 240 px the loop does not run and the image decodes at full
		// size.
		BitmapFactory.Options optionsBmp = new BitmapFactory.Options();
		// Corners are compared after conversion to RGB_565, so colours that differ only in dropped
		// low bits compare equal.
		optionsBmp.inPreferredConfig = Bitmap.Config.RGB_565;
		optionsBmp.inPurgeable = true;

		// use the largest power of 2 below imageScale as sample size
		for (int i = 2; i < imageScale; i *= 2) {
			optionsBmp.inSampleSize = i;
		}

		// An undecodable file yields null. getPixel then throws, and addThumbnail's catch skips
		// the image.
		Bitmap bmpSmall = BitmapFactory.decodeStream(is, null, optionsBmp);
		is.close();

		int colorTopleft = bmpSmall.getPixel(0, 0);

		int colorLowerleft = bmpSmall.getPixel(0, bmpSmall.getHeight() - 1);

		int colorTopright = bmpSmall.getPixel(bmpSmall.getWidth() - 1, 0);

		int colorLowerright = bmpSmall.getPixel(bmpSmall.getWidth() - 1,
				bmpSmall.getHeight() - 1);

		bmpSmall.recycle();

		// True keeps the image.
		return (colorTopleft != colorLowerleft)
				|| (colorTopleft != colorTopright)
				|| (colorTopleft != colorLowerright);
	}

	private void setNavSlots() {
		
		try {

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
				if (activity.pageItemCount % 2 == 0) {
					activity.items
							.get(activity.pageItemCount).kind = -2;
					activity.items.get(activity.pageItemCount).caption = activity
							.getString(R.string.pre_page);
				} else {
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

		// Without extras, isHide is true and the size filter is 0.
		boolean isHide = activity.getIntent().getBooleanExtra(
				"is_hide", true);
		activity.sizeFilter = activity.getIntent().getIntExtra(
				"filter", 0);

		scanFolder(activity.sourcePath, isHide,
				activity.sizeFilter);

		activity.loaded = true;

		publishProgress();

		return "OK";
	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		// running keeps a nested progress callback from redrawing twice.
		if (!running) {

			running = true;
			activity.imageAdapter.notifyDataSetChanged();

			((TextView) activity.findViewById(R.id.txt_nowNumber))
					.setText(activity.getString(R.string.qty_now, 1,
							activity.pageItemCount));

			((TextView) activity.findViewById(R.id.txt_cntAll))
					.setText(activity.getString(R.string.qty_all,
							activity.fileItems.size()));

			running = false;

			// Totals are final only after the scan. Example: 45 images with pageSize 20 give
			// pageCount 2 and 40 give 1, and currentPage counts from 0.
			if (activity.loaded) {
				activity.loadingLayout.setVisibility(View.GONE);
				activity.totalCount = activity.fileItems.size();
				activity.pageCount = (activity.totalCount - 1)
						/ activity.pageSize;
			}
		}
	}
}
