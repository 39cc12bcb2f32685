/*
 * Builds a SwipeRefreshLayout holding a RecyclerView in code and tracks a request state in
 * mCurrentState: idle, refreshing or loading more. A pull gesture or setFirstRefresh calls
 * onRefresh. A scroll that reaches the last adapter row starts a load that shows the adapter's
 * footer, but only while idle, with loading enabled and more data left. onComplete hides the
 * spinner and footer and returns to idle. onComplete(4) also blocks further loads until the next
 * refresh. Set the layout manager before the adapter so its span setup receives that adapter.
 */
package com.lornera.xwwallpaper.view.pull;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新、上拉加载更多的列表
 * <p>
 * A SwipeRefreshLayout around a RecyclerView. The listener gets onPullRefresh(1) for a refresh and
 * onPullRefresh(2) for the next page; every request ends with onComplete().
 */
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    public static final int ACTION_IDLE = 0;//空闲
    public static final int ACTION_PULL_TO_REFRESH = 1;//下拉刷新
    public static final int ACTION_LOAD_MORE_REFRESH = 2;//加载更多
    /**
     * onComplete(int) compares against this value; it is a result passed in and is never stored in
     * mCurrentState.
     */
    public static final int ACTION_NO_MORE_DATA = 4;//没有更多数据
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ILayoutManager mLayoutManager;
    private BaselistAdapter adapter;
    private OnRecyclerRefreshListener listener;
    private OnClickLastViewListener onClickLastViewListener;
    private View lastView;
    /**
     * Only ACTION_IDLE, ACTION_PULL_TO_REFRESH or ACTION_LOAD_MORE_REFRESH are ever stored here.
     */
    private int mCurrentState = ACTION_IDLE;
    private boolean isCanRefresh = true;//默认可下拉刷新
    private boolean isCanLoadMore = false;//默认不加载更多
    private boolean isNoMoreData;//onComplete(4)后不再加载更多，直到下次刷新
    private boolean isFirstRefreshPosted;

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    private void setUpView() {
        mSwipeRefreshLayout = new SwipeRefreshLayout(getContext());
        mRecyclerView = new RecyclerView(getContext());
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Also called with (0, 0) after a layout, so a short list that fills no screen
                // still asks for the next page.
                if (mCurrentState == ACTION_IDLE && isCanLoadMore && !isNoMoreData && dy >= 0
                        && checkIfNeedLoadMore()) {
                    // The state is set before the post, so later scroll callbacks fail the idle
                    // check and start no second load.
                    mCurrentState = ACTION_LOAD_MORE_REFRESH;
                    // Pulling is disabled while a load runs; onComplete restores it from
                    // isCanRefresh.
                    mSwipeRefreshLayout.setEnabled(false);
                    // The adapter must not change inside a scroll callback: the footer and the
                    // listener run on the next loop.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // A refresh started between the post and this run has changed the
                            // state, so the load is dropped and the footer never shows.
                            if (mCurrentState != ACTION_LOAD_MORE_REFRESH) {
                                return;
                            }
                            adapter.setLoadMoreFooterShown(true);
                            if (listener != null) {
                                listener.onPullRefresh(ACTION_LOAD_MORE_REFRESH);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 最后一个可见项到达末尾
     */
    private boolean checkIfNeedLoadMore() {
        if (mLayoutManager == null || adapter == null) {
            return false;
        }
        int count = adapter.getItemCount();
        // The footer and the last view count as rows, so the load starts once the final extra row
        // is visible. Example: with 20 rows, visible position 19 triggers it. An empty adapter
        // never triggers a load.
        return count > 0 && mLayoutManager.findLastVisiblePosition() >= count - 1;
    }

    /**
     * 设置布局（在setAdapter之前调用）
     */
    public void setLayoutManager(ILayoutManager manager) {
        mLayoutManager = manager;
        mRecyclerView.setLayoutManager(manager.getLayoutManager());
    }

    public void setAdapter(BaselistAdapter adapter) {
        this.adapter = adapter;
        // A last view set earlier through isShowLastView is handed to this adapter before it is
        // attached.
        adapter.setLastView(lastView);
        mRecyclerView.setAdapter(adapter);
        if (mLayoutManager != null) {
            // Only a layout manager set before this call gets setUpAdapter; setLayoutManager
            // itself never calls it.
            mLayoutManager.setUpAdapter(adapter);
        }
    }

    public void setOnRecyclerRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void setOnClickLastViewListener(OnClickLastViewListener listener) {
        this.onClickLastViewListener = listener;
    }

    /**
     * 首次刷新：显示刷新圈并回调onPullRefresh(1)，下拉手势关闭时也有效
     * <p>
     * Runs on the next loop, once the caller's initView/initData have finished. Repeated calls
     * before then start a single refresh.
     */
    public void setFirstRefresh() {
        if (isFirstRefreshPosted) {
            return;
        }
        isFirstRefreshPosted = true;
        post(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared first, so a call made after this point posts a new refresh.
                isFirstRefreshPosted = false;
                // setRefreshing(true) does not call the OnRefreshListener, so onRefresh is called
                // directly after it.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * 下拉刷新回调，也可直接调用
     */
    @Override
    public void onRefresh() {
        // A refresh that interrupts a load removes that load's footer first.
        if (mCurrentState == ACTION_LOAD_MORE_REFRESH && adapter != null) {
            adapter.setLoadMoreFooterShown(false);
        }
        mCurrentState = ACTION_PULL_TO_REFRESH;
        // A refresh starts from the first page again, so an earlier end-of-data mark is cleared.
        isNoMoreData = false;
        if (listener != null) {
            listener.onPullRefresh(ACTION_PULL_TO_REFRESH);
        }
    }

    /**
     * 刷新/加载完成
     */
    public void onComplete() {
        // These steps cover a refresh or a load alike; each one does nothing when its part is
        // already off.
        mSwipeRefreshLayout.setRefreshing(false);
        if (adapter != null) {
            adapter.setLoadMoreFooterShown(false);
        }
        // Undoes the disable made when a load began, but only if pulling is allowed.
        mSwipeRefreshLayout.setEnabled(isCanRefresh);
        mCurrentState = ACTION_IDLE;
    }

    /**
     * 完成，state为4(ACTION_NO_MORE_DATA)时没有更多数据
     */
    public void onComplete(int state) {
        if (state == ACTION_NO_MORE_DATA) {
            // Any other value ends the request the same way and leaves isNoMoreData unchanged.
            isNoMoreData = true;
        }
        onComplete();
    }

    /**
     * 是否可下拉刷新
     */
    public void setIsCanRefresh(boolean isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
        // While a load runs the value is only stored; onComplete applies it afterwards.
        if (mCurrentState != ACTION_LOAD_MORE_REFRESH) {
            mSwipeRefreshLayout.setEnabled(isCanRefresh);
        }
    }

    /**
     * 是否可加载更多
     */
    public void setIsCanLoadMore(boolean isCanLoadMore) {
        // Nothing is triggered here; the flag is read at the next scroll or layout callback.
        this.isCanLoadMore = isCanLoadMore;
    }

    /**
     * 在数据后显示最后一项（如“添加”按钮），同一个View重复设置不会重复添加
     */
    public void isShowLastView(boolean show, View lastView) {
        this.lastView = show ? lastView : null;
        if (this.lastView != null) {
            // This replaces any click listener the caller's view already had; the last-view
            // holder's own OnItemClick does nothing.
            this.lastView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickLastViewListener != null) {
                        onClickLastViewListener.onClickLastView();
                    }
                }
            });
        }
        if (adapter != null) {
            // With no adapter yet, the view stays in lastView and setAdapter passes it on later.
            adapter.setLastView(this.lastView);
        }
    }

    public void smoothToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * 刷新监听：action 1 刷新，2 加载更多
     */
    public interface OnRecyclerRefreshListener {
        void onPullRefresh(int action);
    }

    /**
     * 最后一项点击监听
     */
    public interface OnClickLastViewListener {
        void onClickLastView();
    }
}
