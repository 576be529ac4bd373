/*
 * Scans device storage, then the SD card, on a background thread for folders holding images. It
 * appends one entry per qualifying folder to the static foldersCache and publishes progress so the
 * UI redraws. An image counts only if its shorter side is at least 160 px and its four corner
 * pixels are not all one color. Its size bucket is tallied per folder, and the two highest-bucket
 * files become the thumbnails. Hidden folders (dot-named, holding .nomedia, or beneath either)
 * take every name matching the extension pattern, while visible folders take only dot-prefixed
 * names.
 */
package com.obberen.restoreimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class FolderScanTask extends AsyncTask<Void, Integer, String> {
    final FolderActivity activity;
    /**
     * This is set while onProgressUpdate runs, so a nested call returns at once.
     */
    private boolean updating = false;
    /**
     * This is set after the device scan so that the next progress update loads native ad 2 in
     * place of a plain redraw.
     */
    private boolean refreshRequested = false;
    /**
     * This is cleared once the first progress update has hidden the big loading image.
     */
    private boolean firstLoad = true;

    public FolderScanTask(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        // The device root is scanned first, and every folder found there is appended before any SD
        // card folder.
        this.scanFolder(this.activity.rootPath, false);
        this.activity.rootPath = null;
        this.refreshRequested = true;
        this.publishProgress(new Integer[0]);
        if (this.activity.sdCardPath != null) {
            // The cache size at this point marks where SD card rows begin, and the adapter labels
            // rows below it as device rows.
            this.activity.deviceItemCount = FolderActivity.foldersCache.size();
            this.scanFolder(this.activity.sdCardPath, false);
        }
        this.activity.sdCardPath = null;
        // killOnDestroy doubles as the scan-finished flag: progress updates delivered after this
        // show the finish toast and hide the loading bar.
        this.activity.killOnDestroy = true;
        this.publishProgress(new Integer[0]);
        return "OK";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The updating guard skips re-entry while this body runs.
        if (!this.updating) {
            this.updating = true;
            if (this.activity.killOnDestroy) {
                Toast.makeText(this.activity, this.activity.getString(R.string.finish), Toast.LENGTH_SHORT).show();
                this.activity.findViewById(R.id.lnr_loading).setVisibility(View.GONE);
            }
            if (this.firstLoad) {
                this.activity.findViewById(R.id.product_image_loading_big).setVisibility(View.GONE);
                this.firstLoad = false;
            }
            // The update that follows the device scan loads native ad 2 in place of the plain
            // redraw.
            if (this.refreshRequested) {
                this.refreshRequested = false;
                this.activity.loadNativeAd2();
            } else {
                FolderActivity.folderAdapter.notifyDataSetChanged();
            }
            this.updating = false;
        }
    }

    public void scanFolder(String path, boolean isHide) {
        // When the activity is finishing, the task is cancelled and the whole process killed,
        // which ends the recursion outright.
        if (this.activity.finishing) {
            this.cancel(true);
            Process.killProcess(Process.myPid());
        } else {
            // sizeCounts[i] counts this folder's accepted images in size bucket i. firstBest and
            // secondBest track the two files with the highest buckets, both starting at -1.
            int[] sizeCounts = new int[this.activity.filterMessages.length];
            FolderStats firstBest = new FolderStats(this.activity);
            FolderStats secondBest = new FolderStats(this.activity);

            int i;
            for (i = 0; i < this.activity.filterMessages.length; ++i) {
                sizeCounts[i] = 0;
            }

            File targetFile = new File(path);
            // listFiles returns null for unreadable paths and non-directories, and then the folder
            // adds nothing.
            File[] foundFiles = targetFile.listFiles();
            if (foundFiles != null) {
                File noMediaFile = new File(path + "/.nomedia");

                // A .nomedia file marks the folder hidden, and that flag is passed down to every
                // subfolder.
                if (noMediaFile != null && noMediaFile.exists()) {
                    isHide = true;
                }

                // Files are sorted newest first, and a file replaces a best only with a strictly
                // higher bucket, so among equal buckets the newest file keeps the thumbnail.
                foundFiles = this.sortByDate(foundFiles);
                int fileCount = foundFiles.length;

                for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                    File file = foundFiles[fileIndex];
                    if (!file.isFile()) {
                        String dirName = file.getName();

                        // Folders with these names are skipped entirely, neither scanned nor
                        // counted.
                        if (!"MangaBox".equals(dirName) && !"com.sonyericsson.music".equals(dirName)) {
                            if ("skin".equals(dirName)) {
                                continue;
                            }

                            if (".smartlauncher".equals(dirName)) {
                                continue;
                            }

                            // Under a hidden folder every subfolder is hidden; otherwise a
                            // subfolder is hidden when its name starts with a dot.
                            if (isHide) {
                                this.scanFolder(file.getPath(), true);
                            } else {
                                this.scanFolder(file.getPath(), Pattern.compile("(^\\.)(.*)", Pattern.CASE_INSENSITIVE).matcher(dirName).matches());
                            }
                        }

                        continue;
                    }

                    String fileName = file.getName();
                    int sizeIndex;
                    // Hidden folders take any name matching the extension pattern, while visible
                    // folders (below) also require a leading dot.
                    if (isHide) {
                        if (Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE).matcher(fileName).matches()) {
                            sizeIndex = this.qualityIndex(file);
                            if (sizeIndex >= 0) {
                                // Only the top two by bucket are kept: a new highest pushes the
                                // old first into second. For example, buckets 1, 3 and 2 in that
                                // order leave first at 3 and second at 2.
                                if (firstBest.bestQuality < sizeIndex) {
                                    secondBest.bestQuality = firstBest.bestQuality;
                                    secondBest.bestFile = firstBest.bestFile;
                                    firstBest.bestQuality = sizeIndex;
                                    firstBest.bestFile = file;
                                } else if (secondBest.bestQuality < sizeIndex) {
                                    secondBest.bestQuality = sizeIndex;
                                    secondBest.bestFile = file;
                                }

                                ++sizeCounts[sizeIndex];
                            }
                        }
                    } else if (Pattern.compile("(^\\.)(.*)((\\.(jpg||jpeg||png))$)", Pattern.CASE_INSENSITIVE).matcher(fileName).matches()) {
                        // The same ranking and tally apply to visible folders.
                        sizeIndex = this.qualityIndex(file);
                        if (sizeIndex >= 0) {
                            if (firstBest.bestQuality < sizeIndex) {
                                secondBest.bestQuality = firstBest.bestQuality;
                                secondBest.bestFile = firstBest.bestFile;
                                firstBest.bestQuality = sizeIndex;
                                firstBest.bestFile = file;
                            } else if (secondBest.bestQuality < sizeIndex) {
                                secondBest.bestQuality = sizeIndex;
                                secondBest.bestFile = file;
                            }

                            ++sizeCounts[sizeIndex];
                        }
                    }
                }

                // Only folders with at least one accepted image are added. secondBest.bestFile may
                // still be null, which gives a null second thumbnail.
                if (firstBest.bestQuality >= 0) {
                    Bitmap firstThumbnail = this.loadThumbnail(firstBest.bestFile);
                    Bitmap secondThumbnail = this.loadThumbnail(secondBest.bestFile);
                    NativeAdData folderData = new NativeAdData(path, sizeCounts, isHide, this.activity.filterMessages.length, firstThumbnail, secondThumbnail, firstBest.bestQuality, secondBest.bestQuality);
                    FolderActivity.foldersCache.add(folderData);
                    // -2 means the first native ad loaded while the list was empty, so its
                    // placeholder row goes right after the next folder added.
                    if (this.activity.nativeAdPosition1 == -2) {
                        this.activity.nativeAdPosition1 = FolderActivity.foldersCache.size();
                        FolderActivity.foldersCache.add(new NativeAdData());
                    }

                    this.publishProgress(new Integer[0]);
                }
            }
        }
    }

    /**
     * Returns the files newest first, or in their input order if sorting throws.
     */
    public File[] sortByDate(File[] unsortedFile) {
        ArrayList list = new ArrayList();

        for (int i = 0; i < unsortedFile.length; ++i) {
            list.add(unsortedFile[i]);
        }

        try {
            Collections.sort(list, new FileDateComparator(this));
        } catch (StackOverflowError error) {
            error.printStackTrace();
            return unsortedFile;
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            return unsortedFile;
        } catch (Exception exception) {
            exception.printStackTrace();
            return unsortedFile;
        }

        unsortedFile = (File[])list.toArray(new File[0]);

        return unsortedFile;
    }

    /**
     * Returns the image's size bucket, or -1 to reject it, and any exception also yields -1.
     */
    private int qualityIndex(File file) {
        int sizeIndex = -1;

        try {
            FileInputStream in = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Only the bounds were decoded, and the bucket is the shorter side / 160 − 1, capped
            // at the last filter index. For example, 1080×1920 gives 1080/160 − 1 = 5, a 200 px
            // side gives 0, and anything under 160 gives -1. A failed bounds decode leaves -1
            // sizes, which gives -1 too.
            int size = options.outWidth < options.outHeight ? options.outWidth : options.outHeight;
            sizeIndex = size / 160 - 1;
            if (sizeIndex > this.activity.filterMessages.length - 1) {
                sizeIndex = this.activity.filterMessages.length - 1;
            }

            // An image that has a bucket must also pass the corner check, or it is rejected.
            if (sizeIndex >= 0 && !this.hasVariedCorners(file, size)) {
                sizeIndex = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sizeIndex = -1;
        }

        return sizeIndex;
    }

    // An image whose four corner pixels share one color is rejected
    private boolean hasVariedCorners(File file, float size) throws IOException {
        FileInputStream in = new FileInputStream(file);
        int scaleFactor;
        // inSampleSize ends as the largest power of two below size / 80, so the corners are read
        // from a small bitmap. For example, size 1080 gives maxScale 13, and the loop sets 2, 4
        // and 8 and stops at 16. With maxScale 2 or less, the sample size stays unset.
        int maxScale = (int)Math.floor(size / 80.0F);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;

        for (scaleFactor = 2; scaleFactor < maxScale; scaleFactor *= 2) {
            options.inSampleSize = scaleFactor;
        }

        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // These are the top-left, bottom-left, top-right and bottom-right pixels.
            int colorA = bitmap.getPixel(0, 0);
            int colorB = bitmap.getPixel(0, bitmap.getHeight() - 1);
            int colorC = bitmap.getPixel(bitmap.getWidth() - 1, 0);
            int colorD = bitmap.getPixel(bitmap.getWidth() - 1, bitmap.getHeight() - 1);
            bitmap.recycle();
            if (colorA == colorB && colorA == colorC && colorA == colorD) {
                return false;
            }
        } catch (OutOfMemoryError error) {
            // Only OutOfMemoryError is absorbed here, and the image is then accepted. Other
            // failures, such as a null bitmap, propagate to qualityIndex, which rejects the image.
            error.printStackTrace();
        } finally {
            in.close();
        }

        return true;
    }

    /**
     * Decodes a small RGB_565 copy for a thumbnail and returns null for a null file or any
     * failure.
     */
    private Bitmap loadThumbnail(File file) {
        Bitmap bitmap = null;

        try {
            if (file != null) {
                FileInputStream in = new FileInputStream(file);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                in.close();
                int scaleFactor;
                int size = options.outWidth < options.outHeight ? options.outWidth : options.outHeight;
                // Sampling uses the largest power of two below the shorter side / 70. For example,
                // 1080 gives maxScale 15 and a sample size of 8.
                int maxScale = (int)Math.floor(size / 70.0F);
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inPreferredConfig = Bitmap.Config.RGB_565;

                for (scaleFactor = 2; scaleFactor < maxScale; scaleFactor *= 2) {
                    options1.inSampleSize = scaleFactor;
                }

                // A second stream is opened because the bounds decode has already read through the
                // first.
                InputStream stream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(stream, null, options1);
                stream.close();
            }
        } catch (Exception exception) {
        }

        return bitmap;
    }
}
