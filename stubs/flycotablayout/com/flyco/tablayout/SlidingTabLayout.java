// Replacement for FlycoTabLayout (not served): small working tab strip of TextViews bound to a ViewPager (updateTabSelection is public, as the app calls it).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFF333333, UNSELECTED_COLOR = 0xFF999999;

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private ViewPager viewPager;
    private int currentTab;
    private float indicatorWidth = -1; // dp; -1 means as wide as the tab

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go only to HorizontalScrollView, and none of FlycoTabLayout's tl_ attributes are
     * read, so the colours, text size, padding and indicator come from the fixed values in this
     * class.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Binds to vp, one tab per page, titled by the adapter's getPageTitle. */
    public void setViewPager(ViewPager vp) {
        bind(vp, null);
    }

    /** Binds to vp, one tab per title. */
    public void setViewPager(ViewPager vp, String[] titles) {
        bind(vp, titles);
    }

    /**
     * FlycoTabLayout throws IllegalStateException for a null ViewPager or adapter, and for titles
     * that are empty or differ in number from the pages; this stub checks none of these, and with
     * no adapter and no titles it makes no tabs.
     */
    private void bind(ViewPager vp, String[] titles) {
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = vp;
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        PagerAdapter adapter = vp.getAdapter();
        int count = titles != null ? titles.length : adapter == null ? 0 : adapter.getCount();
        tabs.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles != null ? titles[i] : adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = (int) (12 * density);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(v -> setCurrentTab(position));
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = Math.min(vp.getCurrentItem(), Math.max(count - 1, 0));
        updateTabSelection(currentTab);
    }

    /** Colours the tab at position as selected (bold, dark) and the others as unselected. */
    public void updateTabSelection(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = getTitleView(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.getPaint().setFakeBoldText(i == position);
            tab.invalidate();
        }
        invalidate();
    }

    public TextView getTitleView(int tab) {
        return (TextView) tabs.getChildAt(tab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (viewPager != null) viewPager.setCurrentItem(currentTab);
        updateTabSelection(currentTab);
    }

    public int getTabCount() {
        return tabs.getChildCount();
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    public void setIndicatorWidth(float indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        updateTabSelection(position);
        View tab = tabs.getChildAt(position);
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    /**
     * This is empty, so the indicator jumps to the new tab once the page is selected, instead of
     * following the swipe as FlycoTabLayout's does.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(currentTab);
        if (tab == null) return;
        float width = indicatorWidth > 0 ? indicatorWidth * density : tab.getWidth();
        float center = tab.getLeft() + tab.getWidth() / 2f;
        canvas.drawRect(center - width / 2, getHeight() - 2 * density, center + width / 2, getHeight(), indicatorPaint);
    }
}
