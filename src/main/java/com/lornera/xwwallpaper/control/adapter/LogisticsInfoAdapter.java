package com.lornera.xwwallpaper.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.LogisticsParserBean;

import java.util.ArrayList;

/**
 * 订单的物流信息，每行显示时间和状态，点中的一行高亮
 */
public class LogisticsInfoAdapter extends TextRowAdapter<LogisticsParserBean.LogisticsDetailListBean> {
    private int currentPosition = -1;//当前选中的行

    public LogisticsInfoAdapter() {
        super(new ArrayList<LogisticsParserBean.LogisticsDetailListBean>());
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected String text(LogisticsParserBean.LogisticsDetailListBean entity) {
        return (Utility.isNull(entity.getTime()) ? "" : entity.getTime()) + "  "
                + (Utility.isNull(entity.getStatus()) ? "" : entity.getStatus());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTextColor(parent.getResources().getColor(
                position == currentPosition ? R.color.light_green : R.color.weak_gray));
        return textView;
    }
}
