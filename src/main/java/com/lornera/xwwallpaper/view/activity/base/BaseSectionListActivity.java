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
import com.lornera.xwwallpaper.view.pull.SectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表公共Activity
 */
public abstract class BaseSectionListActivity<T> extends BaseAppCompatActivity implements PullRecycler
        .OnRecyclerRefreshListener {
    private static final int VIEW_TYPE_SECTION_HEADER = 100;//分组头
    protected PullRecycler mPullRecycler;
    protected TextView tv_noData;
    protected List<SectionData<T>> mDataList;
    protected BaselistAdapter baselistAdapter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_base_recycler_list);
    }

    @Override
    protected void initView() {
        mPullRecycler = $(R.id.mPullRecycler);
        tv_noData = $(R.id.tv_noData);
        baselistAdapter = new SectionAdapter();
        mPullRecycler.setLayoutManager(getLayoutManager());//设置布局
        mPullRecycler.setOnRecyclerRefreshListener(this);//设置监听器
        mDataList = new ArrayList<>();
        mPullRecycler.setAdapter(baselistAdapter);//设置适配器
    }

    @Override
    protected void initData() {
        mPullRecycler.setFirstRefresh();
    }

    /**
     * Concrete and empty, so a section list page without clickable views needs no onClick.
     */
    @Override
    public void onClick(View v) {

    }

    protected ILayoutManager getLayoutManager() {//获得线性布局
        return new ILinearLayoutManager(this);
    }

    protected abstract BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent);//创建分组头

    protected abstract BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType);//创建数据项

    /**
     * Inner class, so headers, rows and counts come from this activity's mDataList.
     */
    public class SectionAdapter extends BaselistAdapter {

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
}
