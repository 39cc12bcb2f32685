package com.lornera.xwwallpaper.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;

import java.util.HashMap;
import java.util.List;

/**
 * 弹出菜单：问题类型，每行显示中文名（"CHINA"），"ENGLISH"是提交给服务器的值
 */
public class QuestionTypeAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, Object>> data;

    public QuestionTypeAdapter(Context context, List<HashMap<String, Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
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
        Object name = getItem(position).get(ComParams.CHINA);
        textView.setText(name == null ? "" : name.toString());
        return textView;
    }
}
