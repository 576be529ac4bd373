/*
 * Lists image folders in a two-column grid and hosts the app's usage, quality, review and exit
 * panels. onCreate sizes the ad slots, wires the grid to the static FolderAdapter, and resolves
 * the primary and removable storage roots. It starts FolderScanTask only when the shared static
 * foldersCache is empty, so a recreated activity in the same process reuses the earlier scan.
 * Removable storage is looked up first through the hidden StorageManager volume list and then
 * through the vold.fstab table, with candidates checked against /proc/mounts. Two native ad slots
 * load through handler-posted runnables and through onResume hooks driven by pending flags, and
 * the back key walks the panels in a fixed order before offering exit.
 */
package com.obberen.restoreimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.dalbezo.client.NativeAPI;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obberen.profitxsdk.Views.PFXNativeAdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

public class FolderActivity extends Activity {
    /**
     * Static, so it outlives this instance and other classes can reach the current adapter; each
     * onCreate replaces it.
     */
    public static FolderAdapter folderAdapter;
    /**
     * Set by ImgActivity after a restore; the next back press here shows the review panel once and
     * clears the flag.
     */
    public static boolean reviewShown = false;
    // The folder scan adds from its worker thread while the grid reads on the UI thread.
    static List foldersCache = Collections.synchronizedList(new ArrayList());
    /**
     * Category labels from R.array.filter_msg; entry 0 is the starting label, and the whole array
     * feeds the filter dialog.
     */
    public String[] filterMessages;
    int deviceItemCount = 10000;
    /**
     * Root of removable storage, or null when neither lookup finds a mounted one; sdCardPathLength
     * then stays 0.
     */
    String sdCardPath = null;
    int sizeFilter = 0;
    PFXNativeAdView nativeAdView1;
    PFXNativeAdView nativeAdView2;
    /**
     * Per instance: only the first close of the usage panel also opens the quality panel.
     */
    private boolean firstUse = true;
    String rootPath;
    int rootPathLength;
    int sdCardPathLength;
    boolean finishing;
    /**
     * When true, onDestroy kills the whole process, which also drops the static foldersCache and
     * folderAdapter.
     */
    boolean killOnDestroy = false;

    /**
     * Created in the constructor, so it binds to the looper of the thread constructing the
     * activity; the ad runnables are posted to it.
     */
    Handler handler;
    final Runnable loadNativeAd1Task;
    final Runnable loadNativeAd2Task;
    int inMobiPosition1;
    /**
     * Preference keys for the two quality checkboxes, read by onClickLow and written by
     * onClickCloseLow.
     */
    private final String qtyKey = "QTY";
    private final String lowKey = "LOW";
    int inMobiPosition2;
    boolean stateSaved;
    boolean nativeAd2Scheduled;
    boolean nativeAd1Pending;
    boolean nativeAd2Pending;
    int nativeAdPosition1;
    int nativeAdPosition2;
    /**
     * Grid cell edge in pixels, computed in onCreate for four cells across.
     */
    int itemSize;
    /**
     * The -1 values in inMobiPosition1, inMobiPosition2, nativeAdPosition1 and nativeAdPosition2
     * mark "not set yet".
     */
    public FolderActivity() {
        this.handler = new Handler();
        this.loadNativeAd1Task = new FolderLoadRunnable(this);
        this.loadNativeAd2Task = new FolderRefreshRunnable(this);
        this.inMobiPosition1 = -1;
        this.inMobiPosition2 = -1;
        this.stateSaved = false;
        this.nativeAd2Scheduled = false;
        this.nativeAd1Pending = false;
        this.nativeAd2Pending = false;
        this.nativeAdPosition1 = -1;
        this.nativeAdPosition2 = -1;
    }

    // Checks whether the path appears in /proc/mounts
    public static boolean isMountPoint(String path) {
        boolean isMountPoint = false;
        Scanner scanner = null;
        try {
            // Matching is a plain substring test on each line, so "/mnt/sd" also matches a line
            // for "/mnt/sdcard2"; the first hit stops the scan.
            scanner = new Scanner(new FileInputStream(new File("/proc/mounts")));
            while (true) {
                if (!scanner.hasNextLine()) {
                    break;
                } else if (scanner.nextLine().contains(path)) {
                    isMountPoint = true;
                    break;
                }
            }
            if (scanner != null) {
                scanner.close();
            }
            return isMountPoint;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (scanner != null) {
                scanner.close();
            }
            return false;
        } catch (Throwable th) {
            if (scanner != null) {
                scanner.close();
            }
            throw th;
        }
    }

    public static String findExternalStoragePath() {
        HashSet<String> result = new HashSet();
        Scanner scanner = null;
        try {
            scanner = new Scanner(new FileInputStream(new File("/system/etc/vold.fstab")));
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Only volume lines count; the mount point is the third token once tabs become
                // spaces, e.g. "dev_mount sdcard /mnt/sdcard auto" gives "/mnt/sdcard".
                if (line.startsWith("dev_mount") || line.startsWith("fuse_mount")) {
                    result.add(line.replaceAll("\t", " ").split(" ")[2]);
                }
            }
            if (scanner != null) {
                scanner.close();
            }
            // A non-removable primary storage is dropped so it isn't taken for a card.
            if (!Environment.isExternalStorageRemovable()) {
                result.remove(Environment.getExternalStorageDirectory().getPath());
            }
            ArrayList<String> externalStoragePaths = new ArrayList();
            for (String path : result) {
                if (isMountPoint(path)) {
                    externalStoragePaths.add(path);
                }
            }
            if (externalStoragePaths.size() > 0) {
                // With several mounted candidates, the pick follows HashSet iteration order, which
                // is unspecified.
                return externalStoragePaths.get(0);
            }
            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (scanner != null) {
                scanner.close();
            }
            return null;
        } catch (Throwable th) {
            if (scanner != null) {
                scanner.close();
            }
            throw th;
        }
    }

    // Queries the hidden StorageManager volume API through reflection
    public static String findRemovableStoragePath(Context context) {
        try {
            // getVolumeList, getPath and isRemovable are looked up by name because they aren't
            // public API. If any lookup or call fails with one of the four caught exceptions, the
            // result is null and onCreate falls back to findExternalStoragePath.
            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
            Method getVolumeList = storageManager.getClass().getDeclaredMethod("getVolumeList", new Class[0]);
            for (Object storageVolume : (Object[]) getVolumeList.invoke(storageManager, new Object[0])) {
                Method getPath = storageVolume.getClass().getDeclaredMethod("getPath", new Class[0]);
                Method isRemovable = storageVolume.getClass().getDeclaredMethod("isRemovable", new Class[0]);
                String path = (String) getPath.invoke(storageVolume, new Object[0]);
                // The first volume that is both removable and listed in /proc/mounts wins.
                if (((Boolean) isRemovable.invoke(storageVolume, new Object[0])).booleanValue() && isMountPoint(path)) {
                    return path;
                }
            }
            return null;
        } catch (ClassCastException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
            return null;
        } catch (IllegalAccessException e4) {
            e4.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        NativeAPI.showAdaptiveInterstitial(this);
        AdView adView = (AdView) findViewById(R.id.adView);
        // Banner events go to FolderAdListener; the request is built with no targeting.
        adView.setAdListener(new FolderAdListener(this));
        adView.loadAd(new AdRequest.Builder().build());
        this.nativeAdView1 = (PFXNativeAdView) findViewById(R.id.activity_in_feed_ad_simple_adview1);
        this.nativeAdView2 = (PFXNativeAdView) findViewById(R.id.activity_in_feed_ad_simple_adview2);
        // loadNativeAd1Task runs 3 s after creation.
        this.handler.postDelayed(this.loadNativeAd1Task, 3000);
        // Four cells across with 40 px reserved, e.g. a 1080 px wide display gives (1080-40)/4 =
        // 260; the ad slots take that height and their icons 40 px less, 220.
        this.itemSize = (((WindowManager) getSystemService("window")).getDefaultDisplay().getWidth() - 40) / 4;
        findViewById(R.id.activity_in_feed_ad_simple_adview2).getLayoutParams().height = this.itemSize;
        findViewById(R.id.activity_in_feed_ad_simple_adview1).getLayoutParams().height = this.itemSize;
        findViewById(R.id.img_PFXIcon1).getLayoutParams().width = this.itemSize - 40;
        findViewById(R.id.img_PFXIcon2).getLayoutParams().width = this.itemSize - 40;
        ((TextView) findViewById(R.id.txt_use)).setText(Html.fromHtml(getString(R.string.use)));
        this.filterMessages = getResources().getStringArray(R.array.filter_msg);
        ((TextView) findViewById(R.id.txt_function)).setText(this.filterMessages[0]);

        // show use first
        findViewById(R.id.lnr_use).setVisibility(View.VISIBLE);

        GridView gv = (GridView) findViewById(R.id.gridView1);
        gv.setNumColumns(2);
        folderAdapter = new FolderAdapter(this);
        gv.setAdapter(folderAdapter);
        gv.setOnItemClickListener(new FolderItemClickListener(this));

        // external paths
        this.rootPath = Environment.getExternalStorageDirectory().getPath();
        this.rootPathLength = this.rootPath.length();
        // The reflective lookup runs first; the fstab parse runs only when it returns null.
        sdCardPath = findRemovableStoragePath(this);
        if (sdCardPath==null) {
            sdCardPath = findExternalStoragePath();
        }
        if (sdCardPath != null) {
            // Lengths are cached beside the paths; without a card this stays 0.
            this.sdCardPathLength = this.sdCardPath.length();
        }
        // foldersCache is static and synchronized, so folders already held from an earlier
        // instance aren't scanned again; FolderScanTask goes through execute on the default
        // executor.
        if (foldersCache == null || foldersCache.size() <= 0) {
            new FolderScanTask(this).execute(new Void[0]);
        }
        System.gc();
    }

    final void loadNativeAd1() {
        // Runs the slot's work on the calling thread; it is called from onResume when
        // nativeAd1Pending is set.
        new TopAdSlot(this).run();
    }

    final void loadNativeAd2() {
        new BottomAdSlot(this).run();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // At most one hook runs per resume. If both flags are set, nativeAd2Pending waits for the
        // next resume.
        if (this.nativeAd1Pending) {
            this.nativeAd1Pending = false;
            loadNativeAd1();
        } else if (this.nativeAd2Pending) {
            this.nativeAd2Pending = false;
            loadNativeAd2();
        }
    }

    public void onClickFunction(View v) {
        // The chosen category is handled by CategoryDialogListener.
        new AlertDialog.Builder(this).setTitle(getString(R.string.filter_h)).setItems(this.filterMessages, new CategoryDialogListener(this)).show();
    }


    public void onClickUse(View v) {
        findViewById(R.id.lnr_use).setVisibility(View.VISIBLE);
    }

    public void onClickLow(View v) {
        // Unset keys default to unchecked.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        ((CheckBox) findViewById(R.id.chk_qty50)).setChecked(settings.getBoolean(this.qtyKey, false));
        ((CheckBox) findViewById(R.id.chk_lowQuality)).setChecked(settings.getBoolean(this.lowKey, false));
        findViewById(R.id.lnr_low).setVisibility(View.VISIBLE);
    }

    public void onClickCloseLow(View v) {
        boolean qty50 = ((CheckBox) findViewById(R.id.chk_qty50)).isChecked();
        boolean lowQuality = ((CheckBox) findViewById(R.id.chk_lowQuality)).isChecked();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
        edit.putBoolean(this.qtyKey, qty50);
        edit.putBoolean(this.lowKey, lowQuality);
        // commit writes synchronously, so the values are stored before the panel hides.
        edit.commit();
        findViewById(R.id.lnr_low).setVisibility(View.GONE);
    }

    public void onClickCloseUse(View v) {
        findViewById(R.id.lnr_use).setVisibility(View.GONE);
        // Only the first close per instance chains into onClickLow, which ignores its view, so
        // passing v or the back key's null both work.
        if (this.firstUse) {
            this.firstUse = false;
            onClickLow(v);
        }
    }

    /**
     * Starts another app by explicit component; when it isn't installed, startActivity throws and
     * its store listing opens instead.
     */
    public void onClickImageDateEditor(View v) {
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.setClassName("net.alpacasoft.imagedateeditor", "net.alpacasoft.imagedateeditor.MainActivity");
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=net.alpacasoft.imagedateeditor")));
        }
    }

    public void onClickReview(View v) {
        // Opens this app's store listing.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.obberen.restoreimage")));
    }

    public void onClickShare(View v) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.putExtra("android.intent.extra.TEXT", getString(R.string.app_link) + "\nhttps://play.google.com/store/apps/details?id=com.obberen.restoreimage");
            sendIntent.setType("text/plain");
            // A device with no share target only prints the exception.
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClickCloseReview(View v) {
        findViewById(R.id.lnr_review).setVisibility(View.GONE);
        reviewShown = false;
    }

    public void onClickEnd(View v) {
        // Marks the exit before finish() tears the activity down.
        this.finishing = true;
        finish();
    }

    public void onClickCloseExit(View v) {
        findViewById(R.id.lnr_exit).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Panels close in this order: usage, quality, then review or exit. Back is always
        // consumed; while the review panel is showing it does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById(R.id.lnr_use).getVisibility() == View.VISIBLE) {
                onClickCloseUse(null);
            } else if (findViewById(R.id.lnr_low).getVisibility() == View.VISIBLE) {
                onClickCloseLow(null);
            } else if (findViewById(R.id.lnr_review).getVisibility() != View.VISIBLE) {
                if (reviewShown) {
                    findViewById(R.id.lnr_review).setVisibility(View.VISIBLE);
                    reviewShown = false;
                } else {
                    findViewById(R.id.lnr_exit).setVisibility(View.VISIBLE);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.finishing = true;
        // Only when killOnDestroy was set does destruction end the process.
        if (this.killOnDestroy) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
