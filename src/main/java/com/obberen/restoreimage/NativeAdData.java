/*
 * Holds one ad or list entry: either text and an icon taken from a native ad's JSON, or a path
 * with per-index sizes, a hidden flag and two bitmaps. openedFlags has one entry per size index,
 * and markOpenedFrom and sumSizesFrom work over the two arrays together. release drops the strings
 * and recycles the icon.
 */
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
    public boolean[] openedFlags;
    public int[] sizes;
    public boolean isHide;
    public Bitmap icon;
    public Bitmap thumbnail;
    public int iconSizeIndex;
    public int thumbnailSizeIndex;

    public NativeAdData() {
    }

    /**
     * The JSON needs "title", "landingURL", "description" and an "icon" object with "url"; bad
     * JSON or a missing key stops parsing at that point, prints the error, and leaves the fields
     * not yet assigned null.
     */
    public NativeAdData(IMNative nativeAd) {
        try {
            JSONObject jObj = new JSONObject(nativeAd.getContent());
            this.description = jObj.getString("title");
            this.landingUrl = jObj.getString("landingURL");
            this.title = jObj.getString("description");
            jObj.getJSONObject("icon").getString("url");
            // ImageLoadTask fetches the icon in the background, on the thread pool from Honeycomb
            // on and on the default executor before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new ImageLoadTask(this, jObj.getJSONObject("icon").getString("url")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new ImageLoadTask(this, jObj.getJSONObject("icon").getString("url")).execute(new Void[0]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NativeAdData(String path, int[] sizes, boolean isHide, int sizeCount, Bitmap icon, Bitmap thumbnail, int iconSizeIndex, int thumbnailSizeIndex) {
        // title keeps the full path and description the last segment, e.g. "/a/b/c.jpg" gives
        // "c.jpg". All opened flags start false.
        openedFlags = new boolean[sizeCount];
        title = path;
        int folderEndIdx = path.lastIndexOf("/");
        if (folderEndIdx != -1) {
            path = path.substring(folderEndIdx + 1);
        }
        description = path;
        this.sizes = sizes;
        this.isHide = isHide;
        this.icon = icon;
        this.thumbnail = thumbnail;
        this.iconSizeIndex = iconSizeIndex;
        this.thumbnailSizeIndex = thumbnailSizeIndex;
    }

    public void release() {
        landingUrl = null;
        description = null;
        title = null;
        // Only the icon is recycled; thumbnail stays as it is.
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
    }

    /**
     * A fromIndex at or past openedFlags.length gives 0.
     */
    public int sumSizesFrom(int fromIndex) {
        int sum = 0;
        // Sums sizes from fromIndex to the last one, e.g. {3,5,2} from 1 gives 7. sizes needs at
        // least openedFlags.length entries.
        for (int i = openedFlags.length - 1; i >= fromIndex; i--) {
            sum += sizes[i];
        }
        return sum;
    }

    public void markOpenedFrom(int fromIndex) {
        int start = fromIndex;
        while (start < openedFlags.length) {
            openedFlags[start] = true;
            start++;
        }
        // With fewer than two flags, start is 0 or less and the walk-back doesn't run.
        start = openedFlags.length - 2;
        // Walks back while every size between has no images, e.g. {4,0,0,6} marks sizes 2 and 1.
        // Index 0 is never marked by this loop.
        while (start > 0 && sumSizesFrom(start) == sumSizesFrom(openedFlags.length - 1)) {
            openedFlags[start] = true;
            start--;
        }
    }

}
