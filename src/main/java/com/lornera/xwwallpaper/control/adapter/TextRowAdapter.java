/*
 * Shows each list item as one padded TextView, and subclasses supply only the row text through
 * text(). The list asks getCount for the row total, then calls getView for each visible row;
 * getView reuses a recycled row or builds a new one, and fills it through getItem and text().
 */
package com.lornera.xwwallpaper.control.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.xwwallpaper.common.Utility;

import java.util.List;

/**
 * 每行一个留 10dp 边距的 TextView 的列表，子类给出一行的文字
 */
public abstract class TextRowAdapter<T> extends BaseAdapter {
    protected List<T> mData;

    protected TextRowAdapter(List<T> mData) {
        this.mData = mData;
    }

    /** 该行的文字，不为 null */
    protected abstract String text(T item);

    @Override
    public int getCount() {
        // A null list reports zero rows, so an adapter built before its data arrives shows an
        // empty list.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever rows are inserted or
        // reordered before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view having been created below as a TextView. Padding
        // is set only when a row is first built, because a reused row keeps the padding it already
        // has.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            int padding = Utility.dip2px(parent.getContext(), 10);
            textView = new TextView(parent.getContext());
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(text(getItem(position)));
        return textView;
    }
}
