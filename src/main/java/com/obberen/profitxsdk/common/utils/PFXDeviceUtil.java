package com.obberen.profitxsdk.common.utils;

import android.os.StatFs;

import java.io.File;

public class PFXDeviceUtil {

    private static final int MIN_DISK_CACHE_SIZE = 4 * 1024 * 1024; // 4MB
    private static final int MAX_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB

    @SuppressWarnings("deprecation")
    public static long diskCacheSizeBytes(File dir, long minSize) {
        // Target 1/90 of the total space
        long size = 0;

        // Set minSize to default value when minSize is 0
        if (minSize == 0) {
            // Zero means "use the 4 MB default", so an explicit minimum of 0 cannot be requested.
            minSize = MIN_DISK_CACHE_SIZE;
        }

        // If StatFs throws, size stays 0 and the result is minSize. Because max is applied last, a
        // minSize above 10 MB wins over the cap.
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            long total = ((long) stat.getBlockCount()) * ((long) stat.getBlockSize());
            // A 64 GiB volume gives about 728 MiB here, which is then clamped to 10 MB.
            size = total / 90;
        } catch (IllegalArgumentException ignored) {
        }

        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), minSize);
    }

    /**
     * 端末情報の種別。
     */

    public enum PFXDeviceInfo {

        IDFA(0),
        OPTOUT(1);

        private final int value;

        private PFXDeviceInfo(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

}
