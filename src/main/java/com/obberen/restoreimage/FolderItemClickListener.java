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

    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        FolderViewHolder folder = (FolderViewHolder)view.getTag();
        NativeAdData target = (NativeAdData)FolderActivity.foldersCache.get(folder.index);
        if (target.landingUrl != null) {
            if (activity.savedPosition == folder.index) {
                activity.reviewPending = true;
            } else {
                activity.exitPending = true;
            }

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(target.landingUrl));
            intent.addFlags(268435456);
            activity.startActivity(intent);
        } else if (target.title != null) {
            if (target.sumSizesFrom(activity.unusedCount) > 0) {
                target.markPagesFrom(activity.unusedCount);
                int quality = ((CheckBox)activity.findViewById(R.id.chk_lowQuality)).isChecked() ? 70 : 100;
                int qty = ((CheckBox)activity.findViewById(R.id.chk_qty50)).isChecked() ? 20 : 100;
                String print_path = folder.storageLabel.getText() + target.title.substring(folder.index < activity.defaultLimit ? activity.rootPathLength : activity.sdCardPathLength);
                Intent intent = new Intent(activity, ImgActivity.class);
                intent.putExtra("path", ((NativeAdData)FolderActivity.foldersCache.get(position)).title);
                intent.putExtra("print_path", print_path);
                intent.putExtra("is_hide", ((NativeAdData)FolderActivity.foldersCache.get(position)).selected);
                intent.putExtra("filter", activity.unusedCount);
                intent.putExtra("quality", quality);
                intent.putExtra("qty", qty);
                intent.putExtra("cnt_all", target.sumSizesFrom(activity.unusedCount));
                activity.startActivity(intent);
                FolderActivity.folderAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(activity, activity.getString(R.string.zero_msg), 1).show();
            }
        }

    }
}
