/*
 * Drives FolderActivity through its scan of Robolectric's external storage, its size filter,
 * panels, back key handling and outgoing intents. Each test writes files with AppTestSupport, then
 * startFolders clears the static folder cache and waits for the scan to end, so position and cell
 * read what that scan produced. Cells are built by calling the static adapter directly, and taps
 * go through the grid's item click listener.
 */
package com.obberen.restoreimage;

import static com.obberen.restoreimage.AppTestSupport.cell;
import static com.obberen.restoreimage.AppTestSupport.file;
import static com.obberen.restoreimage.AppTestSupport.image;
import static com.obberen.restoreimage.AppTestSupport.position;
import static com.obberen.restoreimage.AppTestSupport.startFolders;
import static com.obberen.restoreimage.AppTestSupport.tap;
import static com.obberen.restoreimage.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest {

    @Test
    public void scanListsFoldersWithHiddenImagesAndTheirCounts() throws Exception {
        // With .nomedia in Hidden both of its images count; in Plain only the dot-named .c.jpg
        // counts, not d.jpg.
        file("Hidden/.nomedia");
        image("Hidden/a.jpg", 400, 300, true);
        image("Hidden/b.png", 400, 300, true);
        image("Plain/.c.jpg", 400, 300, true);
        image("Plain/d.jpg", 400, 300, true);
        FolderActivity activity = startFolders();

        assertEquals(2, FolderActivity.foldersCache.size());
        View hidden = cell(activity, position("Hidden"));
        // Folders directly in external storage carry the storage label device.
        assertEquals("device", text(hidden, R.id.txt_storage));
        assertEquals("2 images", text(hidden, R.id.txt_btm));
        assertEquals("1 images", text(cell(activity, position("Plain")), R.id.txt_btm));
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_loading).getVisibility());
        assertEquals("Search finished", ShadowToast.getTextOfLatestToast());

        // The scan's newest-first order ranks files of the same time as equal.
        File same = file("Hidden/.same");
        // The comparator's constructor argument is null here, so comparing a file with itself
        // needs none.
        assertEquals(0, new FileDateComparator(null).compare(same, same));
    }

    @Test
    public void whichFilesCountAsHiddenImages() throws Exception {
        // None of Plain's four files count: a non-image, a name without a leading dot, a 100 x 100
        // image and a single-colour image, so Plain is not listed.
        file("Plain/.notes.txt");
        image("Plain/shown.png", 400, 300, true);
        image("Plain/.small.png", 100, 100, true);
        image("Plain/.flat.png", 400, 300, false);
        // Media's .nomedia reaches its subfolder: Sub is listed with both files, including
        // f.txt.png, and isHide set, while Media itself is not listed.
        file("Media/.nomedia");
        image("Media/Sub/e.jpg", 400, 300, true);
        image("Media/Sub/f.txt.png", 400, 300, true);
        // A folder whose name starts with a dot has its images counted.
        image(".Secret/g.jpeg", 400, 300, true);
        image("Big/.h.png", 1300, 1300, true);
        FolderActivity activity = startFolders();

        assertEquals(-1, position("Plain"));
        assertEquals(-1, position("Media"));
        NativeAdData sub = (NativeAdData) FolderActivity.foldersCache.get(position("Sub"));
        // sumSizesFrom(0) totals the per-size counts from index 0 up, here both images of Sub.
        assertEquals(2, sub.sumSizesFrom(0));
        assertTrue(sub.isHide);
        assertEquals(1, ((NativeAdData) FolderActivity.foldersCache.get(position(".Secret"))).sumSizesFrom(0));
        // 1300 px gives size index 7, capped at the last filter entry (5)
        NativeAdData big = (NativeAdData) FolderActivity.foldersCache.get(position("Big"));
        // Big has no .nomedia and no dot in its name, and isHide is false; its file counts through
        // its own leading dot.
        assertFalse(big.isHide);
        assertEquals(1, big.sizes[5]);
    }

    @Test
    public void sizeFilterChangesCountsAndOpeningAFolderPassesItsExtras() throws Exception {
        // A 400 x 300 and a 700 x 500 image; after filter item 1 only one of them counts.
        image("Mixed/.a.jpg", 400, 300, true);
        image("Mixed/.b.jpg", 700, 500, true);
        FolderActivity activity = startFolders();
        int mixed = position("Mixed");

        // onClickFunction opens the size filter dialog; choosing item 1 sets the label and
        // recounts each cell.
        activity.onClickFunction(null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("320 px or larger", text(activity.getWindow().getDecorView(), R.id.txt_function));
        assertEquals("1 images", text(cell(activity, mixed), R.id.txt_btm));

        // The tap carries the folder path, print path, hidden flag, chosen filter, quality and
        // per-page settings and the filtered count into the intent.
        Intent intent = tap(activity, mixed);
        assertEquals(ImgActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("path").endsWith("/Mixed"));
        assertEquals("device/Mixed", intent.getStringExtra("print_path"));
        // With true as the default, false here shows the extra is present and false.
        assertFalse(intent.getBooleanExtra("is_hide", true));
        assertEquals(1, intent.getIntExtra("filter", -1));
        assertEquals(100, intent.getIntExtra("quality", 0));
        assertEquals(100, intent.getIntExtra("qty", 0));
        assertEquals(1, intent.getIntExtra("cnt_all", 0));

        activity.onClickFunction(null);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        // Filter item 3 leaves no image of Mixed in range, so the tap starts nothing and shows a
        // toast.
        assertNull(tap(activity, mixed));
        assertEquals("No image of this size in this folder", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void usageAndQualityPanelsKeepTheChoices() throws Exception {
        FolderActivity activity = startFolders();
        View use = activity.findViewById(R.id.lnr_use);
        View low = activity.findViewById(R.id.lnr_low);
        // The usage panel is shown at start; closing it brings up the quality panel.
        assertEquals(View.VISIBLE, use.getVisibility());

        activity.onClickCloseUse(null);
        assertEquals(View.GONE, use.getVisibility());
        assertEquals(View.VISIBLE, low.getVisibility());
        ((CheckBox) activity.findViewById(R.id.chk_qty50)).setChecked(true);
        // Closing the quality panel saves the checkbox under QTY and writes LOW as false.
        activity.onClickCloseLow(null);
        assertEquals(View.GONE, low.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("QTY", false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("LOW", true));

        // With LOW false, closing the usage panel again no longer brings up the quality panel.
        activity.onClickUse(null);
        activity.onClickCloseUse(null);
        assertEquals(View.GONE, low.getVisibility());
        ((CheckBox) activity.findViewById(R.id.chk_qty50)).setChecked(false);
        // onClickLow reloads the saved QTY into the checkbox, undoing the unsaved uncheck.
        activity.onClickLow(null);
        assertTrue(((CheckBox) activity.findViewById(R.id.chk_qty50)).isChecked());
    }

    @Test
    public void backKeyClosesPanelsThenShowsReviewOrExit() throws Exception {
        FolderActivity activity = startFolders();
        // Each back press closes one layer: usage panel, then quality panel, then the review or
        // exit panel.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown returns true, consuming the key, so the activity does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_use).getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_low).getVisibility());

        // With the static reviewShown flag true, back shows the review panel; once it is closed,
        // back shows the exit panel instead.
        FolderActivity.reviewShown = true;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_review).getVisibility());
        activity.onClickCloseReview(null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_review).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lnr_exit).getVisibility());
        activity.onClickCloseExit(null);
        assertEquals(View.GONE, activity.findViewById(R.id.lnr_exit).getVisibility());
        // onClickEnd finishes the activity.
        activity.onClickEnd(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareReviewAndCompanionAppOpenByIntents() throws Exception {
        FolderActivity activity = startFolders();
        // Share sends text ending with the app's store details id; review opens that store page by
        // URL.
        activity.onClickShare(null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.obberen.restoreimage"));
        activity.onClickReview(null);
        assertEquals("https://play.google.com/store/apps/details?id=com.obberen.restoreimage",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerWithNoFillShowsTheHouseAdThatOpensTheCompanionApp() throws Exception {
        FolderActivity activity = startFolders();
        // A further idle lets the banner's no-fill result arrive, after which the house ad is
        // visible and its click starts the companion app by explicit component.
        shadowOf(Looper.getMainLooper()).idle();
        View houseAd = activity.findViewById(R.id.lnr_adIDE);
        assertEquals(View.VISIBLE, houseAd.getVisibility());
        houseAd.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("net.alpacasoft.imagedateeditor.MainActivity", intent.getComponent().getClassName());
    }
}
