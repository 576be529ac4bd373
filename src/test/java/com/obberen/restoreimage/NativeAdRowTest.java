/*
 * Robolectric test that a native ad loaded for slot 2 is shown as a row of the folder grid. It
 * creates one image under Pics, starts the folder screen, lists the app's task with that screen on
 * top, and answers the slot's ad call itself. It then checks the folder cache size, the ad's
 * position, and the ad view placed in that row.
 */
package com.obberen.restoreimage;

import static com.obberen.restoreimage.AppTestSupport.cell;
import static com.obberen.restoreimage.AppTestSupport.image;
import static com.obberen.restoreimage.AppTestSupport.startFolders;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obberen.profitxsdk.TestAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRowTest {

    @Test
    public void aLoadedNativeAdJoinsTheFolderGridAsARow() throws Exception {
        image("Pics/.a.png", 400, 300, true);
        FolderActivity activity = startFolders();
        // As on a device, the app's own task is listed with FolderActivity on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The device scan asks slot 2 for its ad; the test plays the ad server.
        String ads = "[{\"admNative\":{\"assets\":[{\"id\":5,\"title\":{\"text\":\"Ad title\"}}],"
                + "\"link\":{\"url\":\"https://ad.example/landing\"}}}]";
        // The reply is an array of one native ad whose title asset text is read back at the end.
        TestAdServer.answerAdCall("restoreimage_folder_2", ads);

        assertEquals(2, FolderActivity.foldersCache.size());
        // Position 1 is the grid cell taken next, so the ad row is looked up where the activity
        // recorded it.
        assertEquals(1, activity.nativeAdPosition2);
        View row = cell(activity, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lnr_pfxAdview).getVisibility());
        // assertSame requires the row's container to hold the very view the activity keeps.
        assertSame(activity.nativeAdView2, ((LinearLayout) row.findViewById(R.id.lnr_pfxAdview)).getChildAt(0));
        assertEquals("Ad title", ((TextView) activity.nativeAdView2.findViewWithTag("pfx_title_short")).getText().toString());
    }
}
