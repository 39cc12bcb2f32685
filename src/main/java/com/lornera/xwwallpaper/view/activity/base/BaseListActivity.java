/*
 * Builds a pull-to-refresh list screen. initView wires a PullRecycler with the layout manager from
 * getLayoutManager, this activity as its refresh listener, and the inner ListAdapter; initData
 * then starts the first refresh. The adapter takes its item count from mDataList and asks the
 * activity for view holders, section headers and item types, so subclasses fill mDataList and
 * implement getViewHolder.
 */
package com.lornera.xwwallpaper.view.activity.base;

import android.view.View;
import android.view.ViewGroup;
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
 * 列表公共Activity
 */
public abstract class BaseListActivity<T> extends BaseAppCompatActivity implements PullRecycler
        .OnRecyclerRefreshListener {
    private final String TAG = BaseListActivity.class.getSimpleName();
    protected PullRecycler mPullRecycler;
    protected TextView tv_noData;
    protected List<T> mDataList;
    protected BaselistAdapter baselistAdapter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_base_recycler_list);
    }

    @Override
    protected void initView() {
        mPullRecycler = $(R.id.mPullRecycler);
        tv_noData = $(R.id.tv_noData);
        // The adapter is created before mDataList, but it reads the list only through
        // getDataCount, which treats null as zero items.
        baselistAdapter = new ListAdapter();
        mPullRecycler.setLayoutManager(getLayoutManager());//设置布局
        mPullRecycler.setOnRecyclerRefreshListener(this);//设置监听器
        mDataList = new ArrayList<>();
        mPullRecycler.setAdapter(baselistAdapter);//设置适配器 baseAdapter
    }

    @Override
    protected void initData() {
        // Runs after initView, so the recycler and its listener are already in place.
        mPullRecycler.setFirstRefresh();
    }

    public abstract void onClick(View v);//OnClickListener

    protected abstract BaseViewHolder getViewHolder(final ViewGroup parent, final int viewType);//按类型创建ViewHolder

    /**
     * Override to use another ILayoutManager; the default is a linear layout.
     */
    protected ILayoutManager getLayoutManager() {//获得线性布局
        return new ILinearLayoutManager(this);
    }

    /**
     * By default no position is a section header and every item has type 0.
     */
    protected boolean isSectionHeader(int position) {
        return false;
    }

    protected int getItemType(int position) {
        return 0;
    }

    public class ListAdapter extends BaselistAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(final ViewGroup parent, final int viewType) {
            return getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            // A null list counts as zero items, e.g. before initView assigns mDataList.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isSectionHeader(int position) {
            return BaseListActivity.this.isSectionHeader(position);
        }

        @Override
        protected int getDataType(int position) {
            return getItemType(position);
        }

    }
}
