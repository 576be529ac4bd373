/*
 * Handles taps in the image grid according to the tapped item's kind. A non-negative kind indexes
 * fileItems and toggles that file's selection, updating selectedCount and the status text. Kinds
 * -2 and -3 act as the previous-page and next-page buttons, and any other kind is ignored.
 */
package com.obberen.restoreimage;

import android.view.View;
import android.widget.AdapterView;

class ImgItemClickListener implements AdapterView.OnItemClickListener {
    final ImgActivity activity;

    ImgItemClickListener(ImgActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ViewHolder holder = (ViewHolder)view.getTag();
        // The item is picked by holder.position, not by the click's position argument.
        int kind = this.activity.items.get(holder.position).kind;
        if (kind >= 0) {
            this.activity.fileItems.get(kind).highlighted = !this.activity.fileItems.get(kind).highlighted;
            // The count follows the new state, +1 when selected and −1 when cleared, so tapping
            // twice leaves it unchanged.
            this.activity.selectedCount += this.activity.fileItems.get(kind).highlighted ? 1 : -1;
            this.activity.statusText.setText(this.activity.getString(R.string.restore_start, this.activity.selectedCount));
            this.activity.imageAdapter.notifyDataSetChanged();
        } else if (kind == -2) {
            this.activity.onClickPre(null);
        } else if (kind == -3) {
            this.activity.onClickNext(null);
        }

    }
}
