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
    private boolean updating = false;
    private boolean refreshRequested = false;
    private boolean firstLoad = true;

    public FolderScanTask(FolderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        this.scanFolder(this.activity.rootPath, false);
        this.activity.rootPath = null;
        this.refreshRequested = true;
        this.publishProgress(new Integer[0]);
        if (this.activity.sdCardPath != null) {
            this.activity.defaultLimit = FolderActivity.foldersCache.size();
            this.scanFolder(this.activity.sdCardPath, false);
        }
        this.activity.sdCardPath = null;
        this.activity.killOnDestroy = true;
        this.publishProgress(new Integer[0]);
        return "OK";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (!this.updating) {
            this.updating = true;
            if (this.activity.killOnDestroy) {
                Toast.makeText(this.activity, this.activity.getString(R.string.finish), 0).show();
                this.activity.findViewById(R.id.lnr_loading).setVisibility(View.GONE);
            }
            if (this.firstLoad) {
                this.activity.findViewById(R.id.product_image_loading_big).setVisibility(View.GONE);
                this.firstLoad = false;
            }
            if (this.refreshRequested) {
                this.refreshRequested = false;
                this.activity.onExitShown();
            } else {
                FolderActivity.folderAdapter.notifyDataSetChanged();
            }
            this.updating = false;
        }
    }

    public void scanFolder(String path, boolean flag) {
        if (this.activity.finishing) {
            this.cancel(true);
            Process.killProcess(Process.myPid());
        } else {
            int[] pagePageCounters = new int[this.activity.filterMessages.length];
            FolderStats firstBest = new FolderStats(this.activity);
            FolderStats secondBest = new FolderStats(this.activity);

            int thumbnail1Size;
            for (thumbnail1Size = 0; thumbnail1Size < this.activity.filterMessages.length; ++thumbnail1Size) {
                pagePageCounters[thumbnail1Size] = 0;
            }

            File targetFile = new File(path);
            File[] foundFiles = targetFile.listFiles();
            if (foundFiles != null) {
                File noFile = new File(path + "/.nomedia");

                if (noFile != null && noFile.exists()) {
                    flag = true;
                }

                foundFiles = this.sortByDate(foundFiles);
                File[] ad = foundFiles;
                int fileCount = foundFiles.length;

                for (int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
                    File file = ad[fileIndex];
                    if (!file.isFile()) {
                        String pathS = file.getName();

                        if (!"MangaBox".equals(pathS) && !"com.sonyericsson.music".equals(pathS)) {
                            if ("skin".equals(pathS)) {
                                continue;
                            }

                            if (".smartlauncher".equals(pathS)) {
                                continue;
                            }

                            if (flag) {
                                this.scanFolder(file.getPath(), true);
                            } else {
                                this.scanFolder(file.getPath(), Pattern.compile("(^\\.)(.*)", 2).matcher(pathS).matches());
                            }
                        }

                        continue;
                    }

                    String fileName = file.getName();
                    int thumbnail2Size;
                    if (flag) {
                        if (Pattern.compile("(.*)((\\.(jpg||jpeg||png))$)", 2).matcher(fileName).matches()) {
                            thumbnail2Size = this.qualityIndex(file);
                            if (thumbnail2Size >= 0) {
                                if (firstBest.bestQuality < thumbnail2Size) {
                                    secondBest.bestQuality = firstBest.bestQuality;
                                    secondBest.bestFile = firstBest.bestFile;
                                    firstBest.bestQuality = thumbnail2Size;
                                    firstBest.bestFile = file;
                                } else if (secondBest.bestQuality < thumbnail2Size) {
                                    secondBest.bestQuality = thumbnail2Size;
                                    secondBest.bestFile = file;
                                }

                                ++pagePageCounters[thumbnail2Size];
                            }
                        }
                    } else if (Pattern.compile("(^\\.)(.*)((\\.(jpg||jpeg||png))$)", 2).matcher(fileName).matches()) {
                        thumbnail2Size = this.qualityIndex(file);
                        if (thumbnail2Size >= 0) {
                            if (firstBest.bestQuality < thumbnail2Size) {
                                secondBest.bestQuality = firstBest.bestQuality;
                                secondBest.bestFile = firstBest.bestFile;
                                firstBest.bestQuality = thumbnail2Size;
                                firstBest.bestFile = file;
                            } else if (secondBest.bestQuality < thumbnail2Size) {
                                secondBest.bestQuality = thumbnail2Size;
                                secondBest.bestFile = file;
                            }

                            ++pagePageCounters[thumbnail2Size];
                        }
                    }
                }

                if (firstBest.bestQuality >= 0) {
                    Bitmap firstThumbnail = this.loadThumbnail(firstBest.bestFile);
                    Bitmap secondThumbnail = this.loadThumbnail(secondBest.bestFile);
                    NativeAdData folderData = new NativeAdData(path, pagePageCounters, flag, this.activity.filterMessages.length, firstThumbnail, secondThumbnail, firstBest.bestQuality, secondBest.bestQuality);
                    FolderActivity.foldersCache.add(folderData);
                    if (this.activity.lastX == -2) {
                        this.activity.lastX = FolderActivity.foldersCache.size();
                        FolderActivity.foldersCache.add(new NativeAdData());
                    }

                    this.publishProgress(new Integer[0]);
                }
            }
        }
    }

    public File[] sortByDate(File[] unsortedFile) {
        ArrayList list = new ArrayList();

        for (int e = 0; e < unsortedFile.length; ++e) {
            list.add(unsortedFile[e]);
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

        unsortedFile = (File[])((File[])list.toArray(new File[0]));

        return unsortedFile;
    }

    private int qualityIndex(File file) {
        int pageIndex = -1;

        try {
            FileInputStream e = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(e, null, options);
            e.close();
            int size = options.outWidth < options.outHeight ? options.outWidth : options.outHeight;
            pageIndex = size / 160 - 1;
            if (pageIndex > this.activity.filterMessages.length - 1) {
                pageIndex = this.activity.filterMessages.length - 1;
            }

            if (pageIndex >= 0 && !this.hasVariedCorners(file, size)) {
                pageIndex = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            pageIndex = -1;
        }

        return pageIndex;
    }

    // An image whose four corner pixels share one color is rejected
    private boolean hasVariedCorners(File file, float size) throws IOException {
        FileInputStream e = new FileInputStream(file);
        int scaleFactor;
        float minSide = size;
        int maxHeight = (int)Math.floor(minSide / 80.0F);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;

        for (scaleFactor = 2; scaleFactor < maxHeight; scaleFactor *= 2) {
            options.inSampleSize = scaleFactor;
        }

        try {
            Bitmap e1 = BitmapFactory.decodeStream(e, null, options);
            int colorA = e1.getPixel(0, 0);
            int colorB = e1.getPixel(0, e1.getHeight() - 1);
            int colorC = e1.getPixel(e1.getWidth() - 1, 0);
            int colorD = e1.getPixel(e1.getWidth() - 1, e1.getHeight() - 1);
            e1.recycle();
            if (colorA == colorB && colorA == colorC && colorA == colorD) {
                return false;
            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } finally {
            e.close();
        }

        return true;
    }

    private Bitmap loadThumbnail(File file) {
        Bitmap bitmap = null;

        try {
            if (file != null) {
                FileInputStream e = new FileInputStream(file);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(e, null, options);
                e.close();
                int scaleFactor;
                int size = options.outWidth < options.outHeight ? options.outWidth : options.outHeight;
                int maxHeight = (int)Math.floor((float)size / 70.0F);
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inPreferredConfig = Bitmap.Config.RGB_565;

                for (scaleFactor = 2; scaleFactor < maxHeight; scaleFactor *= 2) {
                    options1.inSampleSize = scaleFactor;
                }

                InputStream stream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(stream, null, options1);
                stream.close();
            }
        } catch (Exception exception) {
        }

        return bitmap;
    }
}
