// Replacement for Tiny (not served): small working image compression (BitmapFactory decode, JPEG re-encode into the cache dir).
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.common.FileResult;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public Source source(String path) {
        return new Source(path);
    }

    /** Tiny's defaults: JPEG quality 76; here the longer side is also halved until it is at most 2048 pixels. */
    public static class FileCompressOptions {
        final int quality = 76;
        final int maxSide = 2048;
    }

    public static class Source {
        private final String path;

        Source(String path) {
            this.path = path;
        }

        public FileCompressEngine asFile() {
            return new FileCompressEngine(path);
        }
    }

    public static class FileCompressEngine {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        FileCompressEngine(String path) {
            this.path = path;
        }

        public FileCompressEngine withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        /** Compresses on the calling thread; on failure success is false and outfile is null. */
        public FileResult compressSync() {
            FileResult result = new FileResult();
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(path, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("not an image: " + path);
                BitmapFactory.Options decode = new BitmapFactory.Options();
                decode.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > options.maxSide) decode.inSampleSize *= 2;
                Bitmap bitmap = decode(path, decode);
                if (bitmap == null) throw new IOException("cannot decode: " + path);
                // java.io.tmpdir is the app's cache dir on Android.
                File dir = new File(System.getProperty("java.io.tmpdir"), "tiny");
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                File out = File.createTempFile("tiny-", ".jpg", dir);
                try (OutputStream stream = new FileOutputStream(out)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream)) throw new IOException("cannot encode: " + path);
                } finally {
                    bitmap.recycle();
                }
                result.success = true;
                result.outfile = out.getAbsolutePath();
            } catch (IOException | RuntimeException e) {
                // success stays false; the caller keeps the original file
            }
            return result;
        }

        /** Decodes through a plain stream (not a file descriptor), which also works on the JVM under Robolectric. */
        private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
