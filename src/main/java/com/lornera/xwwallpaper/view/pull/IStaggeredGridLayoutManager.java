/*
 * Staggered-grid layout manager for PullRecycler. It needs no adapter setup and turns the per-span
 * last visible positions into a single value.
 */
package com.lornera.xwwallpaper.view.pull;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流布局
 */
public class IStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements ILayoutManager {

    public IStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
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
        // The last visible item is the largest one over all spans.
        int[] positions = findLastVisibleItemPositions(null);
        // Starting at NO_POSITION (-1) means -1 comes back when nothing is visible. Example: spans
        // reporting 7 and 9 give 9.
        int max = RecyclerView.NO_POSITION;
        for (int position : positions) {
            max = Math.max(max, position);
        }
        return max;
    }
}
