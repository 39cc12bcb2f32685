/*
 * Grid layout manager for PullRecycler. Full-span rows, as the adapter reports them, take every
 * column and all other rows take one. The span lookup keeps the adapter passed to setUpAdapter, so
 * that call must come before layout.
 */
package com.lornera.xwwallpaper.view.pull;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格布局：分组头和加载更多占满一行
 */
public class IGridLayoutManager extends GridLayoutManager implements ILayoutManager {

    public IGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public void setUpAdapter(final BaselistAdapter adapter) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpan(position) ? getSpanCount() : 1;
            }
        });
    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
