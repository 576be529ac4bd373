/*
 * Binds the current page's PageSlot entries in activity.items to grid cells, reusing inflated
 * item_img views through a ViewHolder stored as each view's tag. The cell count comes from
 * activity.pageItemCount rather than the backing list. Each slot's kind picks the branch: an image
 * cell whose frame colour comes from its FileItem, a previous-page or next-page pager cell, or one
 * of two blank cells. A slot that has no thumbnail is decoded here when first shown and keeps the
 * bitmap afterwards.
 */
package com.obberen.restoreimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class ImageListAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	final ImgActivity activity;

	public ImageListAdapter(ImgActivity activity, Context context,
			List list) {
		super(context, R.layout.item_img, list);

		this.activity = activity;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The page's images plus the two slots that setNavSlots fills right after them; with 20
		// images the grid shows 22 cells, positions 20 and 21 being pager or blank cells.
		return activity.pageItemCount + 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		ViewHolder viewHolder;

		try {
			// create a new view if not yet assigned
			if (convertView == null) {
				
				itemView = inflater.inflate(R.layout.item_img, null);
				
				viewHolder = new ViewHolder(activity);
				viewHolder.frame = ((RelativeLayout) itemView
						.findViewById(R.id.rlt_frame));
				viewHolder.thumbnail = ((ImageView) itemView
						.findViewById(R.id.img_thumbnail));
				// Height is set only when a cell is inflated; recycled cells keep the itemSize
				// they were created with.
				viewHolder.thumbnail.getLayoutParams().height = activity.itemSize;
				
				viewHolder.topText = ((TextView) itemView
						.findViewById(R.id.txt_top));
				viewHolder.bottomText = ((TextView) itemView
						.findViewById(R.id.txt_btm));
				viewHolder.pagerIcon = ((ImageView) itemView
						.findViewById(R.id.img_pager));
				viewHolder.pagerText = ((TextView) itemView
						.findViewById(R.id.txt_pager));

				itemView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) itemView.getTag();
			}
			
			// Positions index activity.items directly, so items must hold at least pageItemCount +
			// 2 slots.
			PageSlot item = activity.items.get(position);
			viewHolder.position = position;
			
			// A non-negative kind is an index into fileItems. Negative kinds are non-image
			// cells: -2 previous page, -3 next page, -4 and -5 blank.
			if (item.kind >= 0) {
				
				viewHolder.frame.setVisibility(View.VISIBLE);
				// A recycled pager cell drops its arrow and caption.
				viewHolder.pagerIcon.setVisibility(View.INVISIBLE);
				viewHolder.pagerText.setText(null);
				FileItem fileItem = activity.fileItems.get(item.kind);
				
				// highlighted image
				if (fileItem.highlighted) {
					viewHolder.frame.setBackgroundColor(0xffffd740);
				}
				
				// dimmed image
				else if (fileItem.dimmed) {
					viewHolder.frame.setBackgroundColor(0x60000000);
				} else {
					viewHolder.frame.setBackgroundColor(0xff2196f3);
				}
				
				// A slot without a bitmap is decoded here on the UI thread, bounds first and then
				// a sampled decode, and the result is kept in the slot so later scrolls reuse it.
				if (item.thumbnail == null) {
					try {
						InputStream is = new FileInputStream(new File(activity.sourcePath + '/' + item.path));
						
						// get the dimension of the image without loading it 
						// into memory
						BitmapFactory.Options optionsBmp;
						optionsBmp = new BitmapFactory.Options();
						optionsBmp.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(is, null, optionsBmp);
						
						is.close();
						item.thumbnail = activity.decodeSampledBitmap(item.path,
								optionsBmp);
						
					} catch (Exception e) {

						e.printStackTrace();

					}
				}
				
				// thumbnail
				viewHolder.thumbnail.setImageBitmap(item.thumbnail);
				
				// top text
				viewHolder.topText.setText(fileItem.name);
				
				// bottom text
				viewHolder.bottomText.setText(item.caption);
				
				
				
			} else if (item.kind == -2) {
				// Pager cells drop the image frame entirely and show only the arrow and caption.
				viewHolder.frame.setVisibility(View.GONE);
				
				// pager
				viewHolder.pagerIcon.setImageResource(R.drawable.pre_page);
				viewHolder.pagerIcon.setVisibility(View.VISIBLE);
				viewHolder.pagerText.setText(item.caption);
				
			} else if (item.kind == -3) {
				viewHolder.frame.setVisibility(View.GONE);
				
				// pager
				viewHolder.pagerIcon.setImageResource(R.drawable.next_page);
				viewHolder.pagerIcon.setVisibility(View.VISIBLE);
				viewHolder.pagerText.setText(item.caption);
				
				
			} else if (item.kind == -4) {
				// Blank -4 hides the frame but keeps its space, while -5 removes it with GONE as
				// the pager cells do.
				viewHolder.frame.setVisibility(View.INVISIBLE);
				
				// pager
				viewHolder.pagerIcon.setVisibility(View.INVISIBLE);
				viewHolder.pagerText.setText(item.caption);
				
			} else if (item.kind == -5) {
				viewHolder.frame.setVisibility(View.GONE);
				
				// pager
				viewHolder.pagerIcon.setVisibility(View.INVISIBLE);
				viewHolder.pagerText.setText(item.caption);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemView;
	}
}
