package com.lornera.xwwallpaper.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.LogisticsParserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的物流信息，每行显示时间和状态，点中的一行高亮
 */
public class LogisticsInfoAdapter extends BaseAdapter {
    private List<LogisticsParserBean.LogisticsDetailListBean> mData = new ArrayList<>();
    private int currentPosition = -1;//当前选中的行

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public LogisticsParserBean.LogisticsDetailListBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            int padding = Utility.dip2px(parent.getContext(), 10);
            textView = new TextView(parent.getContext());
            textView.setPadding(padding, padding, padding, padding);
        }
        LogisticsParserBean.LogisticsDetailListBean entity = getItem(position);
        textView.setText((Utility.isNull(entity.getTime()) ? "" : entity.getTime()) + "  "
                + (Utility.isNull(entity.getStatus()) ? "" : entity.getStatus()));
        textView.setTextColor(parent.getResources().getColor(
                position == currentPosition ? R.color.light_green : R.color.weak_gray));
        return textView;
    }
}
