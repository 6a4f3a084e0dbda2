// Replacement for the superhelperx library (not served): activity that takes a photo (camera or album), crops it and hands back a file path.
package com.yh.superhelperx.Activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.yh.superhelperx.entity.AppCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * startCamera(): ACTION_IMAGE_CAPTURE writing into a MediaStore entry (or, when none can be made,
 * the camera's thumbnail); startAlbum(): ACTION_PICK on the image store. The picture is then
 * cropped in process as getCrop() says (centre crop to aspectX:aspectY, scaled to outputX x
 * outputY), saved as a JPEG in the cache dir and passed to resultPhotoPath(null, path).
 */
public abstract class AppV4PictureActivity extends AppV4Activity {

    private static final int REQUEST_CAMERA = 9101, REQUEST_ALBUM = 9102;
    private Uri cameraUri;

    protected abstract AppCrop getCrop();

    protected abstract void resultPhotoPath(ImageView iv_pic, String photoPath);

    public void startCamera() {
        cameraUri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException ignored) {
            // no writable image store: fall back to the thumbnail the camera returns
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraUri != null) intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void startAlbum() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) return;
        try {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_CAMERA) {
                Object thumb = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
                bitmap = thumb instanceof Bitmap ? (Bitmap) thumb : decode(cameraUri);
            } else if (data != null) {
                bitmap = decode(data.getData());
            }
            if (bitmap == null) return;
            bitmap = crop(bitmap, getCrop());
            File out = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            resultPhotoPath(null, out.getAbsolutePath());
        } catch (IOException | RuntimeException ignored) {
            // unreadable picture: nothing is handed back
        }
    }

    /** Decodes the picture, sampled down so its longer side stays near 2048 px. */
    private Bitmap decode(Uri uri) throws IOException {
        if (uri == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= 2048) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static Bitmap crop(Bitmap src, AppCrop spec) {
        if (spec == null || !spec.isCrop()) return src;
        int w = src.getWidth(), h = src.getHeight();
        if (spec.getAspectX() > 0 && spec.getAspectY() > 0) {
            float ratio = spec.getAspectX() / (float) spec.getAspectY();
            if (w / (float) h > ratio) w = Math.round(h * ratio);
            else h = Math.round(w / ratio);
            src = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        }
        if (spec.getOutputX() > 0 && spec.getOutputY() > 0) {
            src = Bitmap.createScaledBitmap(src, spec.getOutputX(), spec.getOutputY(), true);
        }
        return src;
    }
}
