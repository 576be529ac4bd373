package com.obberen.restoreimage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.inmobi.monetization.IMNative;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdData {
    public String title = null;
    public String landingUrl = null;
    public String description;
    public boolean[] pageFlags;
    public int[] sizes;
    public boolean selected;
    public Bitmap icon;
    public Bitmap thumbnail;
    public int width;
    public int height;

    public NativeAdData() {
    }

    public NativeAdData(IMNative native_ad) {
        try {
            // The JSON "title" is stored in description and "description" in title. A missing key
            // stops parsing, leaving the later fields unset.
            JSONObject jObj = new JSONObject(native_ad.getContent());
            this.description = jObj.getString("title");
            this.landingUrl = jObj.getString("landingURL");
            this.title = jObj.getString("description");
            jObj.getJSONObject("icon").getString("url");
            if (Build.VERSION.SDK_INT >= 11) {
                // The icon loads asynchronously, so icon may still be null after construction.
                new ImageLoadTask(this, jObj.getJSONObject("icon").getString("url")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ImageLoadTask(this, jObj.getJSONObject("icon").getString("url")).execute(new Void[0]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NativeAdData(String path, int[] sizes, boolean selected, int pageCount, Bitmap icon, Bitmap thumbnail, int width, int height) {
        // title keeps the full path and description the last segment, e.g. "/a/b/c.jpg" gives
        // "c.jpg". All page flags start false.
        pageFlags = new boolean[pageCount];
        title = path;
        int folderEndIdx = path.lastIndexOf("/");
        if (folderEndIdx != -1) {
            path = path.substring(folderEndIdx + 1);
        }
        description = path;
        this.sizes = sizes;
        this.selected = selected;
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.width = width;
        this.height = height;
    }

    public void release() {
        landingUrl = null;
        description = null;
        title = null;
        // Only icon is recycled; thumbnail is left alone.
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
    }

    public int sumSizesFrom(int fromIndex) {
        int sum = 0;
        // Sums sizes from fromIndex to the last page, e.g. {3,5,2} from 1 gives 7. sizes needs at
        // least pageFlags.length entries.
        for (int i = pageFlags.length - 1; i >= fromIndex; i--) {
            sum += sizes[i];
        }
        return sum;
    }

    public void markPagesFrom(int fromIndex) {
        int start = fromIndex;
        while (start < pageFlags.length) {
            pageFlags[start] = true;
            start++;
        }
        start = pageFlags.length - 2;
        // Walks back while every page between has size 0, e.g. {4,0,0,6} marks pages 2 and 1.
        // Index 0 is never marked by this loop.
        while (start > 0 && sumSizesFrom(start) == sumSizesFrom(pageFlags.length - 1)) {
            pageFlags[start] = true;
            start--;
        }
    }

}
