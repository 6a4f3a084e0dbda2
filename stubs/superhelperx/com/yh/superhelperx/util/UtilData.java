// Replacement for the superhelperx library (not served): size and clearing of the app's cache directories.
package com.yh.superhelperx.util;

import com.yh.superhelperx.app.AppApplication;

import java.io.File;
import java.util.Locale;

public class UtilData {

    /** Size of the internal and external cache dirs: "0K" under 1 KB, else e.g. "12.50KB", "1.20MB", "1.00GB". */
    public static String getTotalCacheSize() {
        double kb = (size(cacheDirs()[0]) + size(cacheDirs()[1])) / 1024.0;
        if (kb < 1) return "0K";
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        if (kb < 1024 * 1024) return String.format(Locale.US, "%.2fMB", kb / 1024);
        return String.format(Locale.US, "%.2fGB", kb / 1024 / 1024);
    }

    /** Deletes everything inside the internal and external cache dirs. */
    public static void clearAllCache() {
        for (File dir : cacheDirs()) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) for (File f : children) delete(f);
        }
    }

    private static File[] cacheDirs() {
        AppApplication app = AppApplication.getApp();
        return app == null ? new File[2] : new File[]{app.getCacheDir(), app.getExternalCacheDir()};
    }

    private static long size(File f) {
        if (f == null) return 0;
        File[] children = f.listFiles();
        if (children == null) return f.length();
        long total = 0;
        for (File c : children) total += size(c);
        return total;
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
