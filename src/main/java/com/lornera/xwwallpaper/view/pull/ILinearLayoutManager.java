/*
 * Linear layout manager for PullRecycler. It returns itself, needs no adapter setup, and reports
 * the last visible item position for the load-more check.
 */
package com.lornera.xwwallpaper.view.pull;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 线性布局
 */
public class ILinearLayoutManager extends LinearLayoutManager implements ILayoutManager {

    public ILinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return this;
    }

    @Override
    public void setUpAdapter(BaselistAdapter adapter) {

    }

    @Override
    public int findLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }
}
