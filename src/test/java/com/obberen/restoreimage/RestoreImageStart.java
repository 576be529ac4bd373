/*
 * Runs FolderActivity under Robolectric against a real folder named by the storage property, waits
 * for the activity to set killOnDestroy, and runs the main looper's pending work. It then prints
 * one tab-separated line per adapter item: storage text, folder name and bottom text.
 */
package com.obberen.restoreimage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * The start: Android launches FolderActivity; here Robolectric plays Android. Not a test (the
 * default run skips it): mvn -q test -Dtest=RestoreImageStart -Dstorage=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreImageStart {

    @Test
    public void start() throws Exception {
        // Without -Dstorage, getProperty returns null and Paths.get throws NullPointerException.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage")).toAbsolutePath());
        FolderActivity activity = Robolectric.buildActivity(FolderActivity.class).setup().get();
        // killOnDestroy is polled every 50 ms as the finish signal, with no timeout.
        while (!activity.killOnDestroy) {
            Thread.sleep(50);
        }
        // Idling the main looper runs work posted to it before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        for (int i = 0; i < FolderActivity.folderAdapter.getCount(); i++) {
            // A null convertView makes getView build a new row for each item.
            View row = FolderActivity.folderAdapter.getView(i, null, grid);
            System.out.println(((TextView) row.findViewById(R.id.txt_storage)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.txt_dirName)).getText() + "\t"
                    + ((TextView) row.findViewById(R.id.txt_btm)).getText());
        }
    }
}
