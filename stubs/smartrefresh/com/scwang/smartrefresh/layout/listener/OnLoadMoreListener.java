// Replacement for SmartRefreshLayout 1.x (not served): called when a pull up at the end is released past the threshold.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
