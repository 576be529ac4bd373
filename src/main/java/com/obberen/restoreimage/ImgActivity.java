/*
 * Lets the user pick images from one folder page by page and copy the picked ones into a restore
 * folder on primary storage. onCreate reads the folder, quality, page size and total count from
 * the intent, creates the reusable PageSlot list shared with ImageListAdapter, and starts
 * FileScanTask. Selection lives on FileItem.highlighted and spans pages, with selectedCount
 * tracking the total; paging calls reloadPage, which frees slot bitmaps and starts PageLoadTask.
 * The selection, paging and restore buttons first check loaded and ready, and while either is
 * false they only tint the loading panel. Restoring copies each highlighted file, strips a hidden
 * name's leading dot, numbers clashing names, and inserts a MediaStore row.
 */
package com.obberen.restoreimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbezo.client.NativeAPI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Shows one folder's images page by page. items holds pageSize+2 reusable display slots.
 * fileItems holds one FileItem per file, indexed across all pages.
 */
public class ImgActivity extends Activity {
    String[] sizeOptions;
    /**
     * Handed to the adapter, which reads this same list; onCreate fills it with pageSize+2 slots,
     * and each page load refills them.
     */
    ArrayList<PageSlot> items = new ArrayList<PageSlot>();
    /**
     * Indexed by position over all pages, so page p covers pageSize*p up to the next page start.
     */
    ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
    int sizeFilter;
    int pageItemCount;
    /**
     * Number of highlighted FileItems across all pages, shown through statusText.
     */
    int selectedCount;
    String sourcePath;
    private GridView gridView = null;
    ImageListAdapter imageAdapter;
    private String restoreDir;
    int currentPage = 0;
    int pageCount = 0;
    int pageSize;
    int totalCount;
    /**
     * Target thumbnail size in pixels: decodeSampledBitmap divides the shorter image side by it.
     */
    private int quality;
    private ImageView leftArrow;
    private ImageView rightArrow;
    TextView statusText;
    boolean loaded = false;
    boolean ready = true;
    /**
     * Records a reload asked for while loading wasn't finished.
     */
    boolean pendingRefresh = false;
    LinearLayout loadingLayout;
    /**
     * Grid cell edge: two cells across with 40 px reserved, e.g. 1080 px wide gives 520.
     */
    int itemSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        NativeAPI.showInterstitialAdOnLaunch(this);
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setAdListener(new ImgAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        this.itemSize = (((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 40) / 2;
        this.sizeOptions = getResources().getStringArray(R.array.img_size);
        this.loadingLayout = (LinearLayout) findViewById(R.id.lnr_loading);
        this.statusText = (TextView) findViewById(R.id.txt_function);
        // The count placeholder starts at zero selected.
        this.statusText.setText(getString(R.string.restore_start, 0));
        // Restored copies go to a folder directly under primary external storage.
        this.restoreDir = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.restore_path);

        this.gridView = (GridView) findViewById(R.id.gridView1);
        this.gridView.setNumColumns(2);

        this.imageAdapter = new ImageListAdapter(this, getApplicationContext(), this.items);
        this.gridView.setAdapter(this.imageAdapter);
        this.gridView.setOnItemClickListener(new ImgItemClickListener(this));

        Intent receivedIntent = getIntent();
        // Folder that every file name is resolved against in restoreImage and decodeSampledBitmap.
        this.sourcePath = receivedIntent.getStringExtra("path");
        ((TextView) findViewById(R.id.txt_path)).setText(receivedIntent.getStringExtra("print_path"));

        // Defaults apply when an extra is absent: quality 90, 100 per page, total 1 (a single
        // page).
        this.quality = receivedIntent.getIntExtra("quality", 90);
        this.pageSize = receivedIntent.getIntExtra("qty", 100);
        this.totalCount = receivedIntent.getIntExtra("cnt_all", 1);
        // pageCount is the zero-based index of the last page, e.g. 250 files at 100 per page gives
        // 2 (pages 0 to 2) and 200 gives 1. qty must be non-zero.
        this.pageCount = (totalCount - 1) / pageSize;
        this.leftArrow = (ImageView) findViewById(R.id.img_left);
        // Alpha 64 of 255 dims the left arrow because paging starts at page 0; the right arrow is
        // full only when a later page exists.
        this.leftArrow.setAlpha(64);
        this.rightArrow = (ImageView) findViewById(R.id.img_right);
        this.rightArrow.setAlpha(this.currentPage < this.pageCount ? 255 : 64);

        // The scan fills these slots, so they exist before it starts.
        for (int i = 0; pageSize + 2 > i; i++) {
            items.add(new PageSlot(this));
        }

        FileScanTask fileScanTask = new FileScanTask(this);
        // On Honeycomb and later the scan goes to the thread pool, so it runs beside other tasks
        // instead of queueing on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fileScanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            fileScanTask.execute(new Void[0]);
        }
        System.gc();
    }

    public void onClickFunction(View v) {
        // Needs at least one selection and a finished load; with nothing selected and loading
        // done, the press does nothing.
        if (this.selectedCount > 0 && this.loaded && this.ready) {
            File destDir = new File(this.restoreDir);
            try {
                if (!destDir.exists()) {
                    // mkdir creates only the last level and any failure is ignored; a missing
                    // folder then shows up as per-item copy errors.
                    destDir.mkdir();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Iterator<FileItem> it = this.fileItems.iterator();
                while (it.hasNext()) {
                    FileItem fileItem = it.next();
                    try {
                        // Walks every page's items, not just the shown page; a restored item
                        // becomes dimmed and loses its highlight, so a later press doesn't restore
                        // it again unless it is selected anew.
                        if (fileItem.highlighted) {
                            restoreImage(fileItem.name);
                            fileItem.highlighted = false;
                            fileItem.dimmed = true;
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // A failed item leaves the selection along with the count.
                        fileItem.highlighted = false;
                        this.selectedCount--;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // The count excludes failures, e.g. 5 selected with 1 failed copy reports 4.
            Toast.makeText(this, getString(R.string.restore_finish, selectedCount), Toast.LENGTH_LONG).show();
            this.selectedCount = 0;
            this.statusText.setText(getString(R.string.restore_start, 0));
            this.imageAdapter.notifyDataSetChanged();
            // After the restore, the system image picker opens with request code 1.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
            // Makes FolderActivity's next back press show the review panel.
            FolderActivity.reviewShown = true;
        } else if (!this.loaded || !this.ready) {
            // Instead of acting, only the loading panel's background is tinted.
            this.loadingLayout.setBackgroundColor(-1432261863);
        }
    }

    public void restoreImage(String fileName) {
        String newName = fileName;
        int dotIndex = fileName.lastIndexOf(".");
        // ext keeps the dot and is lowercased, e.g. "IMG.JPG" gives ".jpg"; a name with no dot
        // makes substring throw, which the caller treats as a failed item.
        String ext = fileName.substring(dotIndex).toLowerCase();
        // hidden images lose their leading dot
        if (Pattern.compile("(^\\.)((.*)((\\.(jpg||jpeg||png))$))", Pattern.CASE_INSENSITIVE).matcher(fileName).matches()) {
            // E.g. ".abc.jpg" is restored as "abc.jpg"; the match ignores case.
            newName = newName.substring(1);
        }
        File src = new File(this.sourcePath + "/" + fileName);
        File dst = new File(this.restoreDir + "/" + newName);
        if (dst.exists()) {
            // A clash gets a counter before the extension until a free name is found, e.g. with
            // "Photo.JPG" taken it tries "Photo1.jpg", then "Photo2.jpg", since new names use the
            // lowercased ext.
            String namePart = newName.substring(0, newName.lastIndexOf("."));
            int suffix = 1;
            while (dst.exists()) {
                newName = namePart + suffix + ext;
                dst = new File(this.restoreDir + "/" + newName);
                suffix++;
            }
        }
        // A failed copy is thrown on to the caller, so no MediaStore row is inserted for it.
        try (FileChannel srcChannel = new FileInputStream(src).getChannel();
             FileChannel dstChannel = new FileOutputStream(dst).getChannel()) {
            // Copies the whole source from offset 0; both channels are closed by the try block.
            srcChannel.transferTo(0, srcChannel.size(), dstChannel);
        } catch (Exception e) {
            // onClickFunction's per-item catch prints it.
            throw rethrowUnchecked(e);
        }
        ContentValues values = new ContentValues();
        ContentResolver resolver = getContentResolver();
        String mimeExt = ext.substring(1);
        // "jpg" maps to "image/jpeg"; any other extension is used as is, e.g. "png" gives
        // "image/png".
        values.put("mime_type", "image/" + (mimeExt.equals("jpg") ? "jpeg" : mimeExt));
        values.put("title", newName);
        // The _data column holds the copy's path, so the media index points at the new file.
        values.put("_data", this.restoreDir + "/" + newName);
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void onClickImageDateEditor(View v) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClassName("net.alpacasoft.imagedateeditor", "net.alpacasoft.imagedateeditor.MainActivity");
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=net.alpacasoft.imagedateeditor")));
        }
    }

    public void onClickSelectAll(View v) {
        if (this.loaded && this.ready) {
            // Covers only the current page, from pageSize*currentPage up to the next page start or
            // the list end, e.g. 100 per page on page 2 with 250 items gives indexes 200 to 249;
            // items already highlighted aren't counted twice.
            int i = this.pageSize * this.currentPage;
            while (i < this.fileItems.size() && i < (this.pageSize * this.currentPage) + this.pageSize) {
                if (!this.fileItems.get(i).highlighted) {
                    this.fileItems.get(i).highlighted = true;
                    this.selectedCount++;
                }
                i++;
            }
            this.imageAdapter.notifyDataSetChanged();
            this.statusText.setText(getString(R.string.restore_start, selectedCount));
            return;
        }
        this.loadingLayout.setBackgroundColor(-1432261863);
    }

    public void onClickDeselectAll(View v) {
        if (this.loaded && this.ready) {
            int i = this.pageSize * this.currentPage;
            // Mirror of select-all: only highlighted items on this page are cleared and counted
            // down.
            while (i < this.fileItems.size() && i < (this.pageSize * this.currentPage) + this.pageSize) {
                if (this.fileItems.get(i).highlighted) {
                    this.fileItems.get(i).highlighted = false;
                    this.selectedCount--;
                }
                i++;
            }
            this.imageAdapter.notifyDataSetChanged();
            this.statusText.setText(getString(R.string.restore_start, selectedCount));
            return;
        }
        this.loadingLayout.setBackgroundColor(-1432261863);
    }

    public void onClickPage(View v) {
        if (this.loaded && this.ready) {
            int i;
            String[] list = new String[(this.pageCount + 1)];
            // Every page before the last is full, e.g. at 100 per page the first entry reads 1-100
            // and the second 101-200.
            for (i = 0; i < this.pageCount; i++) {
                list[i] = getString(R.string.pager, i + 1) + " " + getString(R.string.qty_now, (this.pageSize * i) + 1, (i + 1) * this.pageSize);
            }
            // The last entry ends at totalCount, e.g. 250 files at 100 per page gives "201-250".
            list[this.pageCount] = getString(R.string.pager, this.pageCount + 1) + " " + getString(R.string.qty_now, (this.pageCount * this.pageSize) + 1, this.totalCount);
            // The picked page is handled by ImgDialogListener.
            new AlertDialog.Builder(this).setItems(list, new ImgDialogListener(this)).show();
            return;
        }
        this.loadingLayout.setBackgroundColor(-1432261863);
    }

    public void onClickNext(View v) {
        if (this.loaded && this.ready) {
            // On the last page the press is ignored.
            if (this.currentPage < this.pageCount) {
                this.currentPage++;
                reloadPage();
                return;
            }
            return;
        }
        this.loadingLayout.setBackgroundColor(-1432261863);
    }

    public void onClickPre(View v) {
        if (this.loaded && this.ready) {
            if (this.currentPage > 0) {
                this.currentPage--;
                reloadPage();
                return;
            }
            return;
        }
        this.loadingLayout.setBackgroundColor(-1432261863);
    }

    final void reloadPage() {
        if (this.loaded && this.ready) {
            // Each arrow is full only when a page exists in its direction.
            this.leftArrow.setAlpha(this.currentPage > 0 ? 255 : 64);
            this.rightArrow.setAlpha(this.currentPage < this.pageCount ? 255 : 64);
            Iterator<PageSlot> it = this.items.iterator();
            while (it.hasNext()) {
                PageSlot pageSlot = it.next();
                if (pageSlot.thumbnail != null) {
                    try {
                        // Bitmaps are only freed on Honeycomb and later; older versions keep the
                        // slot contents, and PageLoadTask still runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            pageSlot.thumbnail.recycle();
                            pageSlot.thumbnail = null;
                            pageSlot.path = null;
                            pageSlot.caption = null;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
            PageLoadTask pageLoadTask = new PageLoadTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                pageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            } else {
                pageLoadTask.execute(new Void[0]);
                return;
            }
        }
        // While not ready, the reload is only noted in pendingRefresh.
        this.pendingRefresh = true;
    }

    /**
     * options must already carry the image's outWidth and outHeight; a fresh Options then replaces
     * it, so only the sample size and RGB_565 reach the real decode.
     */
    final Bitmap decodeSampledBitmap(String path, BitmapFactory.Options options) {
        try (InputStream is = new FileInputStream(new File(this.sourcePath + "/" + path))) {
            float factor = options.outWidth;
            if (options.outHeight < factor) {
                factor = options.outHeight;
            }
            // inSampleSize ends as the largest power of two below scale, e.g. a 1000 px shorter
            // side at quality 90 gives scale 11 and a sample size of 8; a scale of 2 or less
            // leaves the default of 1.
            int scale = (int) Math.floor(factor / this.quality);
            options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel, half of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            for (int i = 2; i < scale; i *= 2) {
                options.inSampleSize = i;
            }
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees every slot's bitmap on all versions, unlike reloadPage.
        Iterator<PageSlot> it = this.items.iterator();
        while (it.hasNext()) {
            PageSlot pageSlot = it.next();
            if (pageSlot.thumbnail != null) {
                try {
                    pageSlot.thumbnail.recycle();
                    pageSlot.thumbnail = null;
                    pageSlot.caption = null;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        System.gc();
    }

    // Rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
