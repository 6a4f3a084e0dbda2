// Replacement for the superhelperx library (not served): picks images through the system picker and returns them as file paths.
package com.yh.superhelperx.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.yh.superhelperx.imagepicker.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * start(activity, requestCode) opens the system picker (a chooser titled setTitle(..) over
 * ACTION_GET_CONTENT for images and/or videos, several items when setImageCount(n > 1)).
 * Result contract: the picked content is copied into the activity's cache dir, and the result
 * Intent the activity receives in onActivityResult(requestCode, RESULT_OK, data) carries the
 * file paths (at most imageCount) as a String ArrayList extra {@link #EXTRA_RESULT_ITEMS}
 * ("selectItems"). The extra is added by AppV4Activity.onActivityResult before the subclass's
 * own code runs, so the activity must be an AppV4Activity and call super first. showCamera is
 * accepted but the system picker offers no camera; the ImageLoader is kept only for the caller
 * (the system picker draws its own thumbnails).
 */
public class ImagePicker {

    public static final String EXTRA_RESULT_ITEMS = "selectItems";
    private static final ImagePicker INSTANCE = new ImagePicker();

    private String title;
    private boolean showImage = true, showVideo;
    private int imageCount = 1;
    private ImageLoader imageLoader;
    private int pendingRequest = -1;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker showImage(boolean showImage) {
        this.showImage = showImage;
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public ImagePicker setImageCount(int imageCount) {
        this.imageCount = imageCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if (showImage && showVideo) {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        } else {
            pick.setType(showVideo ? "video/*" : "image/*");
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, imageCount > 1);
        pendingRequest = requestCode;
        activity.startActivityForResult(Intent.createChooser(pick, title), requestCode);
    }

    /** Internal (called by AppV4Activity): adds the picked paths to data for the request start() made. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != pendingRequest) return;
        pendingRequest = -1;
        if (resultCode != Activity.RESULT_OK || data == null) return;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= Math.max(imageCount, 1)) break;
            String path = toFile(activity, uri);
            if (path != null) paths.add(path);
        }
        data.putStringArrayListExtra(EXTRA_RESULT_ITEMS, paths);
    }

    private static String toFile(Activity activity, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File out = new File(activity.getCacheDir(), "pick_" + System.nanoTime());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) os.write(buffer, 0, n);
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
