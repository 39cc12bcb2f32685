/*
 * Base Activity for section lists: every entry of mDataList is a SectionData. Entries whose
 * isHeader is set get view type 100 and a holder from onCreateSectionHeaderViewHolder. All other
 * entries get type 0 and a holder from onCreateSectionViewHolder.
 */
package com.lornera.xwwallpaper.view.activity.base;

import android.view.View;
import android.view.ViewGroup;

import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.SectionData;

/**
 * 分组列表公共Activity
 */
public abstract class BaseSectionListActivity<T> extends BaseListActivity<SectionData<T>> {
    /**
     * Kept apart from 0, the type every data row gets, so getViewHolder can tell headers from
     * rows.
     */
    private static final int VIEW_TYPE_SECTION_HEADER = 100;//分组头

    /**
     * Concrete and empty, so a section list page without clickable views needs no onClick.
     */
    @Override
    public void onClick(View v) {

    }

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
        // Here viewType is always 0, because getItemType returns no value other than 100 and 0.
        return onCreateSectionViewHolder(parent, viewType);
    }

    protected abstract BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent);//创建分组头

    protected abstract BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType);//创建数据项
}
