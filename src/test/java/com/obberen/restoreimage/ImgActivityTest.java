/*
 * Exercises ImgActivity as opened from FolderActivity: listing, selection, paging, the page dialog
 * and restoring images into the RestoreImage folder. Each test writes images, opens the folder
 * through open(), which taps the folder cell and builds ImgActivity from the resulting intent, and
 * calls reloaded() after each call that loads a page. kinds() reads the shown items, where a value
 * of 0 or more indexes fileItems and negative values mark the non-image cells the tests check.
 */
package com.obberen.restoreimage;

import static com.obberen.restoreimage.AppTestSupport.file;
import static com.obberen.restoreimage.AppTestSupport.image;
import static com.obberen.restoreimage.AppTestSupport.position;
import static com.obberen.restoreimage.AppTestSupport.startFolders;
import static com.obberen.restoreimage.AppTestSupport.tap;
import static com.obberen.restoreimage.AppTestSupport.text;
import static com.obberen.restoreimage.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImgActivityTest {

    /** Opens the folder from FolderActivity, as a tap does, and waits for its scan. */
    private static ImgActivity open(String folder, boolean twentyPerPage) throws Exception {
        FolderActivity folders = startFolders();
        ((CheckBox) folders.findViewById(R.id.chk_qty50)).setChecked(twentyPerPage);
        Intent intent = tap(folders, position(folder));
        // setup() runs ImgActivity's lifecycle with the tap's intent, so its extras drive the
        // scan.
        ImgActivity activity = Robolectric.buildActivity(ImgActivity.class, intent).setup().get();
        reloaded(activity);
        return activity;
    }

    private static void reloaded(final ImgActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            // ready alone is not enough; items are read only once the loading layout is also
            // hidden.
            public Boolean call() {
                return activity.ready && activity.loadingLayout.getVisibility() == View.GONE;
            }
        });
    }

    private static int[] kinds(ImgActivity activity) {
        // Sized by the adapter's count, so only the cells the grid shows are read.
        int[] kinds = new int[activity.imageAdapter.getCount()];
        for (int i = 0; i < kinds.length; i++) {
            kinds[i] = activity.items.get(i).kind;
        }
        return kinds;
    }

    @Test
    public void listShowsSizesDimensionsCountsAndNavigationCells() throws Exception {
        image("Pics/.a.png", 400, 300, true);
        image("Pics/.b.png", 700, 500, true);
        ImgActivity activity = open("Pics", false);

        assertEquals(2, activity.fileItems.size());
        assertEquals("Pics", text(activity.getWindow().getDecorView(), R.id.txt_path).substring("device/".length()));
        assertEquals("of 2", text(activity.getWindow().getDecorView(), R.id.txt_cntAll));
        assertEquals("1 - 2", text(activity.getWindow().getDecorView(), R.id.txt_nowNumber));
        // The two images come first, in either order, followed by two non-image cells.
        assertArrayEquals(new int[]{0, 1, -4, -5}, kinds(activity));
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // The scan's order is not fixed here, so the position of .b.png is found through the first
        // item's kind.
        int b = activity.fileItems.get(activity.items.get(0).kind).name.equals(".b.png") ? 0 : 1;
        View cell = activity.imageAdapter.getView(b, null, grid);
        assertEquals(".b.png", text(cell, R.id.txt_top));
        assertEquals("480 px : 700 x 500", text(cell, R.id.txt_btm));
    }

    @Test
    public void selectionPagingAndThePageDialog() throws Exception {
        // 21 images at 20 per page make two pages, and pageCount holds the last page's index, 1.
        for (int i = 0; i < 21; i++) {
            image("Many/.p" + i + ".png", 320, 320, true);
        }
        final ImgActivity activity = open("Many", true);
        assertEquals(20, activity.pageSize);
        assertEquals(1, activity.pageCount);
        int[] first = kinds(activity);
        // Page 0 holds image cells 0 to 19, then non-image cells at 20 and 21; the one at 21 is
        // tapped below to reach the next page.
        assertEquals(-4, first[20]);
        assertEquals(-3, first[21]);

        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        View cell = activity.imageAdapter.getView(0, null, grid);
        // Tapping an image cell highlights its file and puts the selected count in the status
        // text.
        grid.getOnItemClickListener().onItemClick(grid, cell, 0, 0);
        assertTrue(activity.fileItems.get(0).highlighted);
        assertEquals("Restore 1 images", activity.statusText.getText().toString());
        // A second select-all keeps the count at 20: the 21st image, on the next page, stays
        // unselected.
        activity.onClickSelectAll(null);
        activity.onClickSelectAll(null);
        assertEquals(20, activity.selectedCount);
        assertFalse(activity.fileItems.get(20).highlighted);
        activity.onClickDeselectAll(null);
        assertEquals(0, activity.selectedCount);

        View next = activity.imageAdapter.getView(21, null, grid);
        // Tapping the cell at 21 moves to page 1 and reloads the list.
        grid.getOnItemClickListener().onItemClick(grid, next, 21, 21);
        reloaded(activity);
        assertEquals(1, activity.currentPage);
        // Page 1 holds file 20 followed by two non-image cells.
        assertArrayEquals(new int[]{20, -4, -2}, kinds(activity));
        // The next-page cell, recycled for an image, loses its arrow and caption.
        activity.imageAdapter.getView(0, next, grid);
        assertEquals(View.INVISIBLE, next.findViewById(R.id.img_pager).getVisibility());
        assertEquals("", text(next, R.id.txt_pager));
        assertEquals("21 - 21", text(activity.getWindow().getDecorView(), R.id.txt_nowNumber));

        // onClickPre returns to page 0, whose first item indexes file 0.
        activity.onClickPre(null);
        reloaded(activity);
        assertEquals(0, activity.items.get(0).kind);

        // The dialog lists each page with its 1-based range; choosing item 1 jumps to page 1.
        activity.onClickPage(null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CharSequence[] pages = shadowOf(dialog).getItems();
        assertEquals("Page 1 1 - 20", pages[0].toString());
        assertEquals("Page 2 21 - 21", pages[1].toString());
        shadowOf(dialog).clickOnItem(1);
        reloaded(activity);
        assertEquals(20, activity.items.get(0).kind);
    }

    @Test
    public void aMiddlePageShortOfAnImageOffersBothPreviousAndNext() throws Exception {
        // 41 images at 20 per page make three pages: files 0 to 19, 20 to 39 and 40.
        for (int i = 0; i < 41; i++) {
            image("Long/.p" + i + ".png", 320, 320, true);
        }
        ImgActivity activity = open("Long", true);
        // Images on pages 2 and 3 can no longer be read, so page 2 holds 19.
        new File(activity.sourcePath, activity.fileItems.get(25).name).delete();
        new File(activity.sourcePath, activity.fileItems.get(40).name).delete();

        activity.onClickNext(null);
        reloaded(activity);
        int[] kinds = kinds(activity);
        // 19 image cells, then the previous-page cell at 19 and the next-page cell at 20, offered
        // though page 2's only file is gone.
        assertEquals(21, kinds.length);
        assertEquals(-2, kinds[19]);
        assertEquals(-3, kinds[20]);
    }

    @Test
    public void aFailedCopyIsNotAddedToTheGalleryNorCounted() throws Exception {
        image("Stuck/.a.png", 400, 300, true);
        // A file where the gallery folder should be: nothing can be copied into it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "RestoreImage").createNewFile());
        ImgActivity activity = open("Stuck", false);

        // With everything selected onClickFunction runs the restore; the copy fails, so no
        // MediaStore row is inserted, the toast counts 0 and the file is not dimmed.
        activity.onClickSelectAll(null);
        activity.onClickFunction(null);

        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals("0 images restored", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.fileItems.get(0).dimmed);
    }

    @Test
    public void restoreCopiesTheSelectionIntoTheGallery() throws Exception {
        file("Hid/.nomedia");
        image("Hid/.a.jpg", 400, 300, true);
        // B.PNG counts through the folder's .nomedia though it has no leading dot; the existing
        // a.jpg below forces a new name for .a.jpg.
        image("Hid/B.PNG", 400, 300, true);
        File restored = new File(Environment.getExternalStorageDirectory(), "RestoreImage");
        restored.mkdirs();
        new File(restored, "a.jpg").createNewFile();
        ImgActivity activity = open("Hid", false);

        // With nothing selected, the restore copies nothing.
        activity.onClickFunction(null);
        assertFalse(new File(restored, "a1.jpg").exists());
        activity.onClickSelectAll(null);
        activity.onClickFunction(null);

        // The leading dot is dropped and, as a.jpg is taken, 1 is added before the extension,
        // giving a1.jpg; B.PNG keeps its name as none exists yet.
        assertTrue(new File(restored, "a1.jpg").length() > 0);
        assertTrue(new File(restored, "B.PNG").length() > 0);
        // One MediaStore insert per copied file into the external images table, with _data ending
        // in the copy's title.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(2, inserts.size());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertTrue(values.getAsString("_data").endsWith("/RestoreImage/" + values.getAsString("title")));
        assertEquals("2 images restored", ShadowToast.getTextOfLatestToast());
        // Restored files are dimmed, and the restore ends by starting an ACTION_PICK intent.
        assertTrue(activity.fileItems.get(0).dimmed);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());

        // B.PNG now exists in the gallery folder, so restoring it again writes B1.png, with the
        // extension in lower case.
        activity.restoreImage("B.PNG");
        assertTrue(new File(restored, "B1.png").exists());

        // After a restore, a fresh folder screen's back press past both panels shows the review
        // panel.
        FolderActivity folders = startFolders();
        folders.onClickCloseUse(null);
        folders.onClickCloseLow(null);
        folders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, folders.findViewById(R.id.lnr_review).getVisibility());
    }
}
