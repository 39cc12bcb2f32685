package com.lornera.xwwallpaper.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.HomeProductParserBean;

import java.util.List;

/**
 * 弹出菜单：版本列表，每行显示版本名称
 */
public class MenuItemAdapter1 extends BaseAdapter {
    private Context context;
    private List<HomeProductParserBean> data;

    public MenuItemAdapter1(Context context, List<HomeProductParserBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public HomeProductParserBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            int padding = Utility.dip2px(context, 10);
            textView = new TextView(context);
            textView.setPadding(padding, padding, padding, padding);
        }
        String description = getItem(position).getDescription();
        textView.setText(Utility.isNull(description) ? "" : description);
        return textView;
    }
}
