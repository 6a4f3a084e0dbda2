// Replacement for SmartRefreshLayout 1.x (not served): small working pull-to-refresh / pull-to-load-more layout around its content.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Takes over vertical drags when the content under the finger cannot scroll further, shifts the
 * children by half the finger distance (capped at three times a 60 dp threshold), and on release
 * past the threshold holds them at the threshold, shows a plain ProgressBar and calls the listener
 * until finishRefresh or finishLoadMore resets it; unlike the library, it has no header or footer
 * views, only this spinner.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private final ProgressBar indicator;
    private final int touchSlop;
    private final int threshold = SmartUtil.dp2px(60);
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private int state = IDLE;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none
    private float downX, downY, offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        int size = SmartUtil.dp2px(30);
        addView(indicator, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** As in SmartRefreshLayout, a load-more listener turns load-more on unless it was set by hand. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore) enableLoadMore = true;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finish(REFRESHING), delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finish(LOADING), delayed);
        return this;
    }

    private void finish(int which) {
        if (state != which) return;
        state = IDLE;
        // The content jumps straight back to rest here, unlike the library, which animates it
        // back.
        moveContent(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragDirection = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDrag(ev)) return true;
                float dy = (ev.getY() - downY) / 2;
                moveContent(dragDirection > 0 ? Math.min(Math.max(dy, 0), 3 * threshold)
                        : Math.max(Math.min(dy, 0), -3 * threshold));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** A vertical move beyond the touch slop starts a drag when the content under the finger cannot scroll that way. */
    private boolean startDrag(MotionEvent ev) {
        if (state != IDLE) return false;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !contentCanScroll(-1)) dragDirection = 1;
        else if (dy < -touchSlop && enableLoadMore && !contentCanScroll(1)) dragDirection = -1;
        else return false;
        downY = ev.getY();
        return true;
    }

    private void release() {
        if (dragDirection > 0 && offset >= threshold) {
            state = REFRESHING;
            moveContent(threshold);
            if (refreshListener != null) refreshListener.onRefresh(this);
        } else if (dragDirection < 0 && -offset >= threshold) {
            state = LOADING;
            moveContent(-threshold);
            if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        } else if (state == IDLE) {
            moveContent(0);
        }
        dragDirection = 0;
    }

    /** Shifts the content by dy and shows the spinner in the space it opens (top for refresh, bottom for load-more). */
    private void moveContent(float dy) {
        offset = dy;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator) child.setTranslationY(dy);
        }
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = (dy < 0 ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(lp);
        indicator.setTranslationY(dy < 0 ? dy / 2 + lp.height / 2f : dy / 2 - lp.height / 2f);
        indicator.setVisibility(dy == 0 ? GONE : VISIBLE);
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator && canScroll(child, direction, downX - child.getLeft(), downY - child.getTop())) return true;
        }
        return false;
    }

    /** True when v, or a view inside it under (x, y), can still scroll vertically in direction. */
    private static boolean canScroll(View v, int direction, float x, float y) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                float cx = x + v.getScrollX() - c.getLeft(), cy = y + v.getScrollY() - c.getTop();
                if (cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight() && canScroll(c, direction, cx, cy)) return true;
            }
        }
        return false;
    }
}
