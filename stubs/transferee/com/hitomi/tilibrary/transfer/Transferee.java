// Replacement for Transferee (not served): small working full-screen image viewer (a Dialog with a ViewPager of Glide-loaded images; a tap closes it).
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Shows the configured urls full screen in a Dialog that holds a ViewPager. Each page loads its
 * url with Glide and, until that finishes, shows a copy of the image in the matching list row. A
 * tap on any page closes the dialog. apply must come before show, because show reads the config
 * without a null check.
 */
public class Transferee {
    private final Context context;
    private TransferConfig config;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /** Opens the viewer at the config's index; each page shows its row's thumbnail until the full image is loaded. */
    public void show() {
        final TransferConfig c = config;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return c.sourceUrlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dialog.dismiss());
                Glide.with(context).load(c.sourceUrlList.get(position)).placeholder(thumbnail(c, position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(c.nowThumbnailIndex, false);
        dialog.setContentView(pager);
        dialog.show();
    }

    private static Drawable thumbnail(TransferConfig c, int position) {
        RecyclerView.ViewHolder holder = c.recyclerView == null ? null : c.recyclerView.findViewHolderForAdapterPosition(position);
        View view = holder == null ? null : holder.itemView.findViewById(c.imageId);
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        return drawable == null || drawable.getConstantState() == null ? drawable : drawable.getConstantState().newDrawable();
    }
}
