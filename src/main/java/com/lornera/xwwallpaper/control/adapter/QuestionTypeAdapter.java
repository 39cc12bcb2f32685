package com.lornera.xwwallpaper.control.adapter;

import android.content.Context;

import com.lornera.xwwallpaper.common.ComParams;

import java.util.HashMap;
import java.util.List;

/**
 * 弹出菜单：问题类型，每行显示中文名（"CHINA"），"ENGLISH"是提交给服务器的值
 */
public class QuestionTypeAdapter extends TextRowAdapter<HashMap<String, Object>> {

    public QuestionTypeAdapter(Context context, List<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    protected String text(HashMap<String, Object> item) {
        Object name = item.get(ComParams.CHINA);
        return name == null ? "" : name.toString();
    }
}
