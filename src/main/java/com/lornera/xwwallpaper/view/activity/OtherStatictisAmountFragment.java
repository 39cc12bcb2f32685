/*
 * Statistics tab that shows two rows of the static item_statistic_other layout without requesting
 * any data; refreshing only rebuilds those rows locally.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

/**
 * 统计->其他下单量tab
 *
 */
public class OtherStatictisAmountFragment extends BaseListFragment<String> {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set after super.onAttach, so the lazy-load flag is on before the fragment's views are
        // created.
        isLazyLoadEnabled=true;
    }

    @Override
    public void onPullRefresh(int action) {
        // Pull-to-refresh empties the list, so the else branch refills it with two empty strings;
        // a load-more on a non-empty list only stops the animation and redraws.
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            mDataList.clear();
        }
        if(mDataList!=null&&mDataList.size()>0){
            mPullRecycler.onComplete();
            baseAdapter.notifyDataSetChanged();
        }else {
            mDataList.add("");
            mDataList.add("");
            mPullRecycler.onComplete();
            baseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statistic_other,parent,false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder{

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Nothing to bind: every row looks the same because the items carry no data.
         */
        @Override
        public void bind(int position) {

        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }
}
