/*
 * Renders each entry of the static foldersCache as a row in one of four forms: a host for the
 * first or second native ad view, an InMobi ad card, or a local folder card. The activity's
 * nativeAdPosition1 and nativeAdPosition2 fields are checked first, then whether the entry has a
 * landing URL. Folder cards read the activity's sizeFilter to pick thumbnails, background and
 * count, so changing that field and calling notifyDataSetChanged redraws every card. Recycled rows
 * keep their FolderViewHolder in the view tag.
 */
package com.obberen.restoreimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FolderAdapter extends ArrayAdapter<NativeAdData> {

    private LayoutInflater inflater;
    final FolderActivity activity;

    public FolderAdapter(FolderActivity activity) {
        // The adapter is backed directly by foldersCache, so adds and sets made on that list
        // elsewhere appear after notifyDataSetChanged.
        super(activity, R.layout.item_forder, FolderActivity.foldersCache);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder viewHolder = null;
        View view = convertView;

        // New rows are inflated and their child views looked up once, and the holder is stored as
        // the tag so that recycled rows skip findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_forder, null);
            viewHolder = new FolderViewHolder(activity);

            FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.frm_contents);
            // itemSize sets the row's content height and, less 40, the InMobi image width.
            frameLayout.getLayoutParams().height = activity.itemSize;

            viewHolder.background = (RelativeLayout)view.findViewById(R.id.rlt_frame);
            viewHolder.storageLabel = (TextView)view.findViewById(R.id.txt_storage);
            viewHolder.dirNameLabel = (TextView)view.findViewById(R.id.txt_dirName);
            viewHolder.bottomLabel = (TextView)view.findViewById(R.id.txt_btm);
            viewHolder.thumbnail1 = (ImageView)view.findViewById(R.id.img_thumbnail1);
            viewHolder.thumbnail2 = (ImageView)view.findViewById(R.id.img_thumbnail2);
            viewHolder.adLayout = (RelativeLayout)view.findViewById(R.id.rlt_inMobiAdview);
            viewHolder.adTitle = (TextView)view.findViewById(R.id.txt_inMobiTitle);
            viewHolder.adDescription = (TextView)view.findViewById(R.id.txt_inMobiDescription);
            viewHolder.adImage = (ImageView)view.findViewById(R.id.img_inMobiImage);
            viewHolder.adImage.getLayoutParams().width = activity.itemSize - 40;
            viewHolder.adContainer = (LinearLayout)view.findViewById(R.id.lnr_pfxAdview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FolderViewHolder)convertView.getTag();
        }

        // Any error while binding is only logged, so the row is returned with whatever it showed
        // before.
        try {
            // PFX native ad view 1
            if (activity.nativeAdPosition1 == position) {
                // Negative ad positions (-1 unassigned, -2 deferred) never equal a row position,
                // so these branches apply only once a slot has a row.
                viewHolder.background.setBackgroundColor(-14575885);
                viewHolder.adContainer.setVisibility(View.VISIBLE);
                // A view can have only one parent, so the shared nativeAdView1 is detached from
                // the row that last held it before being added here. If this row already holds it,
                // nothing moves.
                LinearLayout adContainer = (LinearLayout)activity.nativeAdView1.getParent();
                if (!viewHolder.adContainer.equals(adContainer)) {
                    if (adContainer != null) {
                        adContainer.removeView(activity.nativeAdView1);
                    }
                    viewHolder.adContainer.addView(activity.nativeAdView1, 0);
                }
            }
            // PFX native ad view 2
            else if (activity.nativeAdPosition2 == position) {
                viewHolder.background.setBackgroundColor(-14575885);
                viewHolder.adContainer.setVisibility(View.VISIBLE);
                // The same move applies to the second native ad view.
                LinearLayout adContainer = (LinearLayout)activity.nativeAdView2.getParent();
                if (!viewHolder.adContainer.equals(adContainer)) {
                    if (adContainer != null) {
                        adContainer.removeView(activity.nativeAdView2);
                    }
                    viewHolder.adContainer.addView(activity.nativeAdView2, 0);
                }
            }
            else {
                // A recycled row may still hold an ad view inside this container, and hiding the
                // container keeps it off screen.
                viewHolder.adContainer.setVisibility(View.GONE);
                NativeAdData folder = (NativeAdData)FolderActivity.foldersCache.get(position);
                // This records which cache entry the row shows, and the click listener reads it in
                // place of the adapter position.
                viewHolder.index = position;
                
                // An entry with a landing URL is an InMobi ad
                if (folder.landingUrl != null) {
                    // The first draw of the inMobiPosition1 row schedules loadNativeAd1Task 30 s
                    // later, guarded by reviewShown. Any other InMobi draw, including later draws
                    // of that row, schedules loadNativeAd2Task once, guarded by
                    // nativeAd2Scheduled. Calling removeCallbacks before postDelayed keeps at most
                    // one pending post of each task.
                    if (activity.inMobiPosition1 == position && !activity.reviewShown) {
                        activity.reviewShown = true;
                        activity.handler.removeCallbacks(activity.loadNativeAd1Task);
                        activity.handler.postDelayed(activity.loadNativeAd1Task, 30000L);
                    } else if (!activity.nativeAd2Scheduled) {
                        activity.nativeAd2Scheduled = true;
                        activity.handler.removeCallbacks(activity.loadNativeAd2Task);
                        activity.handler.postDelayed(activity.loadNativeAd2Task, 30000L);
                    }
                    
                    // Show InMobi ad layout
                    viewHolder.background.setBackgroundColor(-14575885);
                    viewHolder.adLayout.setVisibility(View.VISIBLE);
                    // adTitle receives the entry's description field and adDescription its title
                    // field.
                    viewHolder.adTitle.setText(folder.description);
                    viewHolder.adDescription.setText(folder.title);
                    viewHolder.adImage.setImageBitmap(folder.icon);
                } else {
                    // Local folder entry, hide InMobi ad layout
                    viewHolder.adLayout.setVisibility(View.INVISIBLE);
                    
                    // Set thumbnails
                    viewHolder.thumbnail1.setImageBitmap(folder.iconSizeIndex >= activity.sizeFilter ? folder.icon : null);
                    // A thumbnail shows only if its own size index reaches the current filter. For
                    // example, with sizeFilter 2 a thumbnail of index 1 is cleared to null while
                    // one of index 3 is shown. Setting null also clears a bitmap left by a
                    // recycled row.
                    viewHolder.thumbnail2.setImageBitmap(folder.thumbnailSizeIndex >= activity.sizeFilter ? folder.thumbnail : null);
                    
                    // openedFlags is indexed by sizeFilter, so it needs an entry for every filter
                    // index. A folder already opened under this filter gets the other background.
                    if (folder.openedFlags[activity.sizeFilter]) {
                        viewHolder.background.setBackgroundColor(1610612736);
                    } else {
                        viewHolder.background.setBackgroundColor(-14575885);
                    }
                    
                    // Set storage label
                    if (position < activity.deviceItemCount) {
                        // Rows below deviceItemCount come from the device scan and the rest from
                        // the SD card, because the scan records the cache size before starting the
                        // SD card.
                        viewHolder.storageLabel.setText(activity.getString(R.string.device));
                    } else {
                        viewHolder.storageLabel.setText(activity.getString(R.string.sdcard));
                    }
                    
                    // Set folder name and count
                    viewHolder.dirNameLabel.setText(folder.description);
                    // The shown count is sumSizesFrom(sizeFilter), the same value the click
                    // listener checks before opening the folder.
                    viewHolder.bottomLabel.setText(activity.getString(R.string.cnt, folder.sumSizesFrom(activity.sizeFilter)));
                }
            }
        } catch (Exception e) { 
            e.printStackTrace(); 
        }
        return view;
    }
}
