// Replacement for the superhelperx library (not served): scales sizes of a 750 px wide design to the screen.
package com.yh.superhelperx.scale;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yh.superhelperx.app.AppApplication;

/**
 * getSize(px) = px * portraitScreenWidth / 750 (portrait width = the shorter screen side, so
 * sizes stay the same in landscape). loadViewGroup leaves inflated layouts as they are: the
 * layouts carry their own dp sizes.
 */
public class ScaleScreenHelperFactory {

    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();
    private static final float DESIGN_WIDTH = 750f;

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    public float getSize(int size) {
        Resources res = AppApplication.getApp() != null ? AppApplication.getApp().getResources() : Resources.getSystem();
        DisplayMetrics dm = res.getDisplayMetrics();
        return size * Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    public <T extends ViewGroup> T loadViewGroup(T viewGroup) {
        return viewGroup;
    }

    public void loadViewSize(TextView textView, int size) {
        if (textView != null) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getSize(size));
    }

    public void loadViewWidthHeight(View view, int width, int height) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) lp = new ViewGroup.LayoutParams(0, 0);
        lp.width = Math.round(getSize(width));
        lp.height = Math.round(getSize(height));
        view.setLayoutParams(lp);
    }

    public void loadViewMargin(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(Math.round(getSize(left)), Math.round(getSize(top)), Math.round(getSize(right)), Math.round(getSize(bottom)));
        view.setLayoutParams(lp);
    }
}
