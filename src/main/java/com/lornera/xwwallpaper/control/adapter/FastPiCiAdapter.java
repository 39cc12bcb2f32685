/*
 * Lists the lots of a product, showing lot number, warehouse description, on-hand quantity and
 * price per row. The price is masked as ￥-- unless Utility.hasLookPricePermission allows it for
 * the current context. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lornera.xwwallpaper.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.LotAndDetaileParserBean;

import java.util.List;

public class FastPiCiAdapter extends BaseAdapter {
    private Context context;
    private List<LotAndDetaileParserBean.LotsBean> data;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder;

    public FastPiCiAdapter(Context context, List<LotAndDetaileParserBean.LotsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public LotAndDetaileParserBean.LotsBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with no parent, so layout_ attributes on the item layout's root are
            // ignored.
            view = LayoutInflater.from(context).inflate(R.layout.item_fast_pici, null);
            viewHolder.tv_piCi = view.findViewById(R.id.item_fast_tv_PiCi);
            viewHolder.tv_cangKu = view.findViewById(R.id.iem_fast_tv_CangKu);
            viewHolder.tv_kuCun = view.findViewById(R.id.iem_fast_tv_kuCun);
            viewHolder.tv_price = view.findViewById(R.id.iem_fast_tv_price);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        LotAndDetaileParserBean.LotsBean lotsBean = getItem(i);
        // A null lot leaves the recycled view's earlier text in place.
        if (lotsBean != null) {
            // Each field keeps its label and falls back to an empty value, e.g. a missing lot
            // number shows just 批次：.
            viewHolder.tv_piCi.setText("批次：" + (Utility.isNull(lotsBean.getLotNumber()) ? "" : lotsBean.getLotNumber()));
            viewHolder.tv_cangKu.setText("仓库：" + (Utility.isNull(lotsBean.getSubinventoryDesc()) ? "" : lotsBean.getSubinventoryDesc()));
            viewHolder.tv_kuCun.setText("库存：" + (Utility.isNull(lotsBean.getTotalOnhand()) ? "" : lotsBean.getTotalOnhand()));
            // Permission is checked per row, so a change shows up when rows are next bound.
            if (!Utility.hasLookPricePermission(context)) {
                viewHolder.tv_price.setText("￥--");
            }else {
                viewHolder.tv_price.setText("￥"+lotsBean.getPrice());
            }
        }
        return view;
    }

    private class ViewHolder {
        TextView tv_piCi, tv_cangKu, tv_kuCun, tv_price;
    }
}
