package com.obberen.restoreimage;

import android.view.View;
import android.widget.AdapterView;

class ImgItemClickListener implements AdapterView.OnItemClickListener {
    final ImgActivity activity;

    ImgItemClickListener(ImgActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ViewHolder h = (ViewHolder)view.getTag();
        int ref = ((PageSlot)this.activity.items.get(h.position)).kind;
        if (ref >= 0) {
            ((FileItem)this.activity.selectedItems.get(ref)).highlighted = !((FileItem)this.activity.selectedItems.get(ref)).highlighted;
            this.activity.selectedCount += ((FileItem)this.activity.selectedItems.get(ref)).highlighted ? 1 : -1;
            this.activity.statusText.setText(this.activity.getString(R.string.restore_start, this.activity.selectedCount));
            this.activity.imageAdapter.notifyDataSetChanged();
        } else if (ref == -2) {
            this.activity.onClickPre(null);
        } else if (ref == -3) {
            this.activity.onClickNext(null);
        }

    }
}
