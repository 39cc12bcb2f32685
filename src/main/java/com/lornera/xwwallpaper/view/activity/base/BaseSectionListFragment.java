package com.lornera.xwwallpaper.view.activity.base;

import android.view.ViewGroup;

import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.SectionData;

/**
 * 分组列表通用界面
 */

public abstract class BaseSectionListFragment<T> extends BaseListFragment<SectionData<T>> {
    /**
     * Section variant of BaseListFragment. mDataList holds headers and rows together, and a row's
     * position is its index in mDataList, headers included.
     */
    private static final int VIEW_TYPE_SECTION_HEADER = 100;//分组头

    @Override
    protected boolean isSectionHeader(int position) {
        return mDataList.get(position).isHeader;
    }

    @Override
    protected int getItemType(int position) {
        return isSectionHeader(position) ? VIEW_TYPE_SECTION_HEADER : 0;
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent);
        }
        return onCreateSectionViewHolder(parent, viewType);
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
