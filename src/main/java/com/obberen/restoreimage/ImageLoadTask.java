/*
 * Downloads an image from a URL on a background thread into the entry's icon, then redraws the
 * folder list on the UI thread. A failure before decoding is only logged and leaves the icon
 * unchanged, while data that does not decode stores null.
 */
package com.obberen.restoreimage;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<Void, Integer, String> {
    final NativeAdData item;
    private String url;
    
    public ImageLoadTask(NativeAdData item, String url) {
        this.item = item;
        this.url = url;
    }
    
    @Override
    protected String doInBackground(Void... params) {
        try {
            InputStream in = new URL(url).openStream();
            item.icon = BitmapFactory.decodeStream(in);
            in.close();
            // Progress is published only when the download got this far, so the redraw follows
            // each completed fetch.
            publishProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "OK";
    }
    
    @Override
    protected void onProgressUpdate(Integer... args) {
        FolderActivity.folderAdapter.notifyDataSetChanged();
    }
}
