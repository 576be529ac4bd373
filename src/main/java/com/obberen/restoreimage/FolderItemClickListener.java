/*
 * Handles taps in the folder list. An InMobi entry, one with a landing URL, flags which ad slot
 * was tapped and opens its URL with a VIEW intent. A folder entry with a non-zero count under the
 * current size filter is marked opened and handed to ImgActivity together with the filter and
 * quality settings, while a zero count only shows a message.
 */
package com.obberen.restoreimage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderActivity activity;

    FolderItemClickListener(FolderActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FolderViewHolder holder = (FolderViewHolder)view.getTag();
        // The entry is found by holder.index, the cache index stored when the row was bound.
        NativeAdData target = (NativeAdData)FolderActivity.foldersCache.get(holder.index);
        if (target.landingUrl != null) {
            if (activity.inMobiPosition1 == holder.index) {
                // The row at inMobiPosition1 flags slot 1, and any other InMobi row flags slot 2.
                activity.nativeAd1Pending = true;
            } else {
                activity.nativeAd2Pending = true;
            }

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(target.landingUrl));
            // NEW_TASK lets the URL open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (target.title != null) {
            if (target.sumSizesFrom(activity.sizeFilter) > 0) {
                target.markOpenedFrom(activity.sizeFilter);
                // The low-quality box picks 70 over 100 and chk_qty50 picks 20 over 100, and both
                // values are passed to ImgActivity as they are.
                int quality = ((CheckBox)activity.findViewById(R.id.chk_lowQuality)).isChecked() ? 70 : 100;
                int qty = ((CheckBox)activity.findViewById(R.id.chk_qty50)).isChecked() ? 20 : 100;
                // The display path is the storage label text followed by the folder path with its
                // storage root cut off, using rootPathLength for device rows and sdCardPathLength
                // for SD card rows. For example, a title made of the root path plus /DCIM yields
                // the label followed by /DCIM.
                String print_path = holder.storageLabel.getText() + target.title.substring(holder.index < activity.deviceItemCount ? activity.rootPathLength : activity.sdCardPathLength);
                Intent intent = new Intent(activity, ImgActivity.class);
                intent.putExtra("path", ((NativeAdData)FolderActivity.foldersCache.get(position)).title);
                intent.putExtra("print_path", print_path);
                intent.putExtra("is_hide", ((NativeAdData)FolderActivity.foldersCache.get(position)).isHide);
                intent.putExtra("filter", activity.sizeFilter);
                intent.putExtra("quality", quality);
                intent.putExtra("qty", qty);
                intent.putExtra("cnt_all", target.sumSizesFrom(activity.sizeFilter));
                activity.startActivity(intent);
                // The redraw makes the folder's background show the opened flag that was just set.
                FolderActivity.folderAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, activity.getString(R.string.zero_msg), Toast.LENGTH_LONG).show();
            }
        }

    }
}
