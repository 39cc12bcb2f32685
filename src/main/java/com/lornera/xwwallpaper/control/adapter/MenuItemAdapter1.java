package com.lornera.xwwallpaper.control.adapter;

import android.content.Context;

import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.HomeProductParserBean;

import java.util.List;

/**
 * 弹出菜单：版本列表，每行显示版本名称
 */
public class MenuItemAdapter1 extends TextRowAdapter<HomeProductParserBean> {

    public MenuItemAdapter1(Context context, List<HomeProductParserBean> data) {
        super(data);
    }

    @Override
    protected String text(HomeProductParserBean item) {
        return Utility.isNull(item.getDescription()) ? "" : item.getDescription();
    }
}
