// Replacement for the superhelperx library (not served): loads image URLs or paths into ImageViews with Glide.
package com.yh.superhelperx.glide;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class GlideLoader {

    private static final GlideLoader INSTANCE = new GlideLoader();

    public static GlideLoader getInstance() {
        return INSTANCE;
    }

    public void get(String url, ImageView imageView) {
        get(url, imageView, 0, 0);
    }

    /** placeholder / error are drawable resource ids, 0 for none. No-op for a null view or a destroyed activity. */
    public void get(String url, ImageView imageView, int placeholder, int error) {
        if (imageView == null) return;
        if (imageView.getContext() instanceof Activity && ((Activity) imageView.getContext()).isDestroyed()) return;
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
        // Resolved here: Glide's own resource lookup links an appcompat class that is not on the class path.
        if (placeholder != 0) request = request.placeholder(imageView.getContext().getDrawable(placeholder));
        if (error != 0) request = request.error(imageView.getContext().getDrawable(error));
        request.into(imageView);
    }
}
