package com.lornera.xwwallpaper.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.OrderEventParserBean;

import java.util.List;

/**
 * 退单跟踪信息，每行显示一条事件内容
 */
public class BackOrderTrackInfoAdapter extends BaseAdapter {
    private List<OrderEventParserBean> mData;

    public BackOrderTrackInfoAdapter(List<OrderEventParserBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public OrderEventParserBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            int padding = Utility.dip2px(parent.getContext(), 10);
            textView = new TextView(parent.getContext());
            textView.setPadding(padding, padding, padding, padding);
        }
        String content = getItem(position) == null ? null : getItem(position).getEventContent();
        textView.setText(Utility.isNull(content) ? "" : content);
        return textView;
    }
}
