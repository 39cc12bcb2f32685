/*
 * Provides a base fragment that shows a pull-to-refresh list. initView inflates the layout and
 * wires the recycler to an inner adapter and an empty data list, and initData then triggers the
 * first refresh. The adapter takes its item count from mDataList and hands view holders, section
 * headers and item types to the fragment's overridable hooks. Subclasses therefore fill mDataList
 * in their refresh callback, supply getViewHolder, and override getItemType when they need several
 * layouts.
 */
package com.lornera.xwwallpaper.view.activity.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.BaselistAdapter;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.ILinearLayoutManager;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用界面
 */

public abstract class BaseListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener {
    protected PullRecycler mPullRecycler;
    protected BaselistAdapter baseAdapter;
    /**
     * The adapter reads its item count from this list, and a null list counts as zero items.
     */
    protected List<T> mDataList;
    protected LinearLayout lay_title;
    protected TextView tv_noData;

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_base_recycler_list, container, false);
    }

    @Override
    protected void initView() {
        mPullRecycler = contentView.findViewById(R.id.mPullRecycler);
        tv_noData = contentView.findViewById(R.id.fragment_base_recycler_list_tv_noData);
        lay_title = contentView.findViewById(R.id.title);
        // The layout manager is set before the adapter, and subclasses can swap it by overriding
        // getLayoutManager. Refresh callbacks come back to this fragment.
        mPullRecycler.setLayoutManager(getLayoutManager());
        mPullRecycler.setOnRecyclerRefreshListener(this);
        baseAdapter=new ListAdapter();
        mDataList = new ArrayList<>();
        mPullRecycler.setAdapter(baseAdapter);
    }

    protected ILayoutManager getLayoutManager() {
        return new ILinearLayoutManager(getActivity());
    }

    @Override
    protected void initData() {
        // The null check skips the first refresh when initView has not found the recycler.
        if (mPullRecycler != null) {
            mPullRecycler.setFirstRefresh();
        }
    }

    protected boolean isSectionHeader(int position){
        return false;
    }

    /**
     * 需要多布局必须实现
     * @param position
     * @return
     */
    protected int getItemType(int position){
        return 0;
    }

    @Override
    public void doWhenActive() {

    }

    /**
     * Bridges the shared adapter to this fragment: each override forwards to the enclosing
     * fragment's data list or hooks, so the adapter holds no data of its own.
     */
    class ListAdapter extends BaselistAdapter{

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent,viewType);
        }

        @Override
        protected int getDataCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isSectionHeader(int position) {
            return BaseListFragment.this.isSectionHeader(position);
        }

        @Override
        protected int getDataType(int position){
            return getItemType(position);
        }

    }

    protected abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);
}
