package com.obberen.restoreimage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Storage, start and wait helpers shared by the app's tests. */
final class AppTestSupport {

    /**
     * Static helpers only; no instances.
     */
    private AppTestSupport() {
    }

    /** Writes a PNG or JPEG (by the name's ending); varied puts a red block in the top-left corner. */
    static File image(String path, int width, int height, boolean varied) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the folders under external storage as needed.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        if (varied) {
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            // The block covers a quarter of each side: 100 × 75 for a 400 × 300 image.
            new Canvas(bitmap).drawRect(0, 0, width / 4, height / 4, paint);
        }
        FileOutputStream out = new FileOutputStream(file);
        // The quality of 95 applies to JPEG only; PNG is lossless and ignores it.
        bitmap.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    static File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        // An empty file; names such as .nomedia only need to exist.
        file.createNewFile();
        return file;
    }

    /** Runs the main looper until the condition holds (background threads are real). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A 20 s deadline; an expired one fails the test through assertTrue.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs what the final step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts FolderActivity as Android does and waits for the folder scan to end. */
    static FolderActivity startFolders() throws Exception {
        // foldersCache is static, so clearing it keeps one test's folders out of the next.
        FolderActivity.foldersCache.clear();
        final FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The flag is set before the scan's last progress update, which hides the loading panel.
                return activity.killOnDestroy && activity.findViewById(R.id.lnr_loading).getVisibility() == View.GONE;
            }
        });
        return activity;
    }

    /** The grid position of the folder with that name, or -1. */
    static int position(String folderName) {
        for (int i = 0; i < FolderActivity.foldersCache.size(); i++) {
            // Folders are matched by description; the first match wins.
            if (folderName.equals(((NativeAdData) FolderActivity.foldersCache.get(i)).description)) {
                return i;
            }
        }
        return -1;
    }

    /** The cell that the grid shows at that position. */
    static View cell(FolderActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // Builds a fresh cell from the adapter with nothing to recycle, instead of using a grid
        // child.
        return FolderActivity.folderAdapter.getView(position, null, grid);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a folder cell and returns the intent that opens ImgActivity, if any. */
    static Intent tap(FolderActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // Calls the click listener directly, with the id equal to the position. The result is null
        // when no activity was started.
        grid.getOnItemClickListener().onItemClick(grid, cell(activity, position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }
}
