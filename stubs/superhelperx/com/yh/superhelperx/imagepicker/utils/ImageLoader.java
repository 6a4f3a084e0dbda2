// Replacement for the superhelperx library (not served): image loader the app hands to ImagePicker.
package com.yh.superhelperx.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String path);

    void loadPreImage(ImageView imageView, String path);

    void clearMemoryCache();
}
