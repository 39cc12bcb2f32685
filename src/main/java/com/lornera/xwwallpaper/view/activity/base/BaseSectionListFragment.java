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
import com.lornera.xwwallpaper.view.pull.SectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表通用界面
 */

public abstract class BaseSectionListFragment<T> extends BaseFragment implements PullRecycler.OnRecyclerRefreshListener {
    /**
     * Section variant of BaseListFragment. mDataList holds headers and rows together, and a row's
     * position is its index in mDataList, headers included.
     */
    private static final int VIEW_TYPE_SECTION_HEADER = 100;//分组头
    protected PullRecycler mPullRecycler;
    protected BaselistAdapter baseAdapter;
    protected List<SectionData<T>> mDataList;
    protected LinearLayout lay_title;
    protected TextView tv_noData;

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_base_recycler_list, container, false);
    }

    @Override
    protected void initView() {
        mPullRecycler = (PullRecycler) contentView.findViewById(R.id.mPullRecycler);
        tv_noData = (TextView) contentView.findViewById(R.id.fragment_base_recycler_list_tv_noData);
        lay_title = (LinearLayout) contentView.findViewById(R.id.title);
        mPullRecycler.setLayoutManager(getLayoutManager());
        mPullRecycler.setOnRecyclerRefreshListener(this);
        baseAdapter = new SectionAdapter();
        mDataList = new ArrayList<>();
        mPullRecycler.setAdapter(baseAdapter);
    }

    protected ILayoutManager getLayoutManager() {
        return new ILinearLayoutManager(getActivity());
    }

    @Override
    protected void initData() {
        if (mPullRecycler != null) {
            mPullRecycler.setFirstRefresh();
        }
    }

    @Override
    public void doWhenActive() {

    }

    class SectionAdapter extends BaselistAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_SECTION_HEADER) {
                return onCreateSectionHeaderViewHolder(parent);
            }
            return onCreateSectionViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public boolean isSectionHeader(int position) {
            return mDataList.get(position).isHeader;
        }

        @Override
        protected int getDataType(int position) {
            return isSectionHeader(position) ? VIEW_TYPE_SECTION_HEADER : 0;
        }

    }

    /**
     * 创建分组头
     */
    protected abstract BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent);

    /**
     * 创建数据项，viewType为0
     */
    protected abstract BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType);
}
