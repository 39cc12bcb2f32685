package com.lornera.xwwallpaper.control.adapter;

import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.OrderEventParserBean;

import java.util.List;

/**
 * 退单跟踪信息，每行显示一条事件内容
 */
public class BackOrderTrackInfoAdapter extends TextRowAdapter<OrderEventParserBean> {

    public BackOrderTrackInfoAdapter(List<OrderEventParserBean> mData) {
        super(mData);
    }

    @Override
    protected String text(OrderEventParserBean item) {
        String content = item == null ? null : item.getEventContent();
        return Utility.isNull(content) ? "" : content;
    }
}
