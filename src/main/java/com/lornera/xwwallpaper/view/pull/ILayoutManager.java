/*
 * Exposes a RecyclerView layout manager, binds a BaselistAdapter to it, and reports the last
 * visible position.
 */
package com.lornera.xwwallpaper.view.pull;

import android.support.v7.widget.RecyclerView;

public interface ILayoutManager {
     RecyclerView.LayoutManager getLayoutManager();
     void setUpAdapter(BaselistAdapter adapter);
     int findLastVisiblePosition();
}
