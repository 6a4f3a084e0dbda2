package com.dg.withdoctor.base.view.CustomMZBannerView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of MZBannerView: a ViewPager of banner pages with an indicator row at the bottom.
 * With canLoop the pages repeat without end (a large page count, started in the middle) and
 * start() turns them every delayedTime ms, each turn taking duration ms. Without canLoop the pages
 * are shown once and start() does nothing. It is Java so Kotlin callers can use both
 * setCanLoop(..) and canLoop = ...
 */
public class MZBannerView<T> extends RelativeLayout {

    /** Called with the tapped page's position in the list given to setPages. */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    // Pages in loop mode: this many times the list, so the start in the middle never reaches an end.
    private static final int LOOP_FACTOR = 500;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> indicators = new ArrayList<>();
    private final BannerScroller scroller;

    private List<T> datas = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private MZHolderCreator holderCreator;
    private BannerPageClickListener pageClickListener;
    private boolean canLoop = true;
    private boolean indicatorVisible = true;
    private int delayedTime = 3000;
    private int[] indicatorRes = {0, 0};
    private int indicatorPaddingLeft, indicatorPaddingTop, indicatorPaddingRight, indicatorPaddingBottom;
    private boolean isAutoPlay = false;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isAutoPlay) return;
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null || adapter.getCount() == 0) return;
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                viewPager.setCurrentItem(startItem(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicatorContainer, indicatorParams);

        scroller = new BannerScroller(context);
        useScroller(scroller);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(realPosition(position));
            }
        });
    }

    /** Replaces ViewPager's private scroller with one whose duration setDuration controls. */
    private void useScroller(Scroller s) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, s);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public boolean getCanLoop() {
        return canLoop;
    }

    /** Takes effect at the next setPages. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Drawables of an unselected and the selected indicator dot. */
    public void setIndicatorRes(int unSelectRes, int selectRes) {
        indicatorRes = new int[]{unSelectRes, selectRes};
        if (!datas.isEmpty()) selectIndicator(realPosition(viewPager.getCurrentItem()));
    }

    /** Padding of each indicator dot, so (0, 0, 20, 0) puts 20 px between the dots. */
    public void setIndicatorPadding(int left, int top, int right, int bottom) {
        indicatorPaddingLeft = left;
        indicatorPaddingTop = top;
        indicatorPaddingRight = right;
        indicatorPaddingBottom = bottom;
        for (ImageView dot : indicators) dot.setPadding(left, top, right, bottom);
    }

    public int getDelayedTime() {
        return delayedTime;
    }

    /** Time between two automatic page turns, in ms. */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /** Length of one page-turn animation, in ms. */
    public void setDuration(int duration) {
        scroller.duration = duration;
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    /**
     * Shows datas, one page per item, each page built by a new holder from creator. Looping and
     * the indicator follow the options set before this call.
     */
    @SuppressWarnings("rawtypes")
    public void setPages(List<T> datas, MZHolderCreator creator) {
        pause();
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.holderCreator = creator;
        viewPager.setAdapter(new BannerAdapter());
        initIndicators();
        viewPager.setCurrentItem(startItem(), false);
        selectIndicator(0);
    }

    /** Starts the automatic page turns (loop mode with two or more pages only); restarts the delay if running. */
    public void start() {
        if (viewPager.getAdapter() == null || !looping()) return;
        pause();
        isAutoPlay = true;
        handler.postDelayed(loopRunnable, delayedTime);
    }

    public void pause() {
        isAutoPlay = false;
        handler.removeCallbacks(loopRunnable);
    }

    private boolean looping() {
        return canLoop && datas.size() > 1;
    }

    // First page shown: in loop mode the middle copy of position 0, so both directions can scroll.
    private int startItem() {
        if (!looping()) return 0;
        int half = datas.size() * LOOP_FACTOR / 2;
        return half - half % datas.size();
    }

    private int realPosition(int position) {
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    private void initIndicators() {
        indicatorContainer.removeAllViews();
        indicators.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(indicatorPaddingLeft, indicatorPaddingTop, indicatorPaddingRight, indicatorPaddingBottom);
            indicators.add(dot);
            indicatorContainer.addView(dot);
        }
        indicatorContainer.setVisibility(indicatorVisible ? VISIBLE : GONE);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == position ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached banner keeps no pending page turn.
        handler.removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? datas.size() * LOOP_FACTOR : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = realPosition(position);
            MZViewHolder<T> holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), real, datas.get(real));
            view.setOnClickListener(v -> {
                if (pageClickListener != null) pageClickListener.onPageClick(v, real);
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static class BannerScroller extends Scroller {
        int duration = 800;

        BannerScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
