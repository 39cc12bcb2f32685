/*
 * Shows the goods of an order as rows with category name, cargo number, quantity and unit price,
 * and adds a totals footer to the last row. The footer is computed by summing amount and amount
 * times price over every entry each time the last row is bound. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.lornera.xwwallpaper.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;

import java.util.List;

public class GoodsInfoAdapter extends BaseAdapter {
    /**
     * May be null, which getCount treats as empty; getView expects every entry in it to be
     * non-null.
     */
    private List<GoodsInfoParserBean> mData;
    /**
     * Reassigned on every getView call to the holder of the row being bound.
     */
    private ViewHolder viewHolder=null;

    public GoodsInfoAdapter(List<GoodsInfoParserBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GoodsInfoParserBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_info, parent, false);
            viewHolder.lay_bottom=convertView.findViewById(R.id.item_goods_info_lay_bottom);
            viewHolder.tv_name = convertView.findViewById(R.id.item_goods_info_tv_name);
            viewHolder.tv_categoryNo = convertView.findViewById(R.id.item_goods_info_tv_categoryNo);
            viewHolder.tv_num = convertView.findViewById(R.id.item_goods_info_tv_num);
            viewHolder.tv_price = convertView.findViewById(R.id.item_goods_info_tv_price);
            viewHolder.tv_isHasGoods = convertView.findViewById(R.id.item_goods_info_tv_isHasGoods);
            viewHolder.tv_allNum=convertView.findViewById(R.id.goods_info_tv_allNum);
            viewHolder.tv_allMoney=convertView.findViewById(R.id.goods_info_tv_allMoney);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the last row shows the footer; other rows hide it because a recycled view may carry
        // the footer from an earlier last position.
        if (position == getCount()-1){
            //获取所有商品
            int allCount=0;
            double allPrice=0.00;
            for (int i = 0; i < getCount(); i++) {
                // Entries without an order detail add nothing. E.g. amounts 2 at 10.5 and 1 at 3
                // give allCount 3 and allPrice 24.0, shown as 共计3件 合计： and ￥ 24.0.
                if (getItem(i).getOrderDetail() != null) {
                    int amount = getItem(i).getOrderDetail().getAmount();
                    allCount += amount;
                    allPrice += getItem(i).getOrderDetail().getPrice() * amount;
                }

            }
            viewHolder.tv_allNum.setText("共计"+allCount+"件 合计：");
            // The double is concatenated directly, so it prints in Java's default form, e.g. 24.0
            // rather than 24.00.
            viewHolder.tv_allMoney.setText("￥ "+allPrice);
            viewHolder.lay_bottom.setVisibility(View.VISIBLE);
        }else {
            viewHolder.lay_bottom.setVisibility(View.GONE);
        }
        // An entry without an order detail leaves the row unfilled, as the sum above skips it.
        GoodsInfoParserBean.OrderDetailBean entity = getItem(position).getOrderDetail();
        if (entity != null) {
            viewHolder.tv_name.setText(Utility.isNull(entity.getCategoryName()) ? "" : entity.getCategoryName());
            viewHolder.tv_categoryNo.setText(Utility.isNull(entity.getCargoNo()) ? "" : entity.getCargoNo());
            // Quantity shows as x followed by the amount, e.g. x2.
            viewHolder.tv_num.setText("x" + entity.getAmount());
            viewHolder.tv_price.setText("￥ " + entity.getPrice());
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout lay_bottom;
        TextView tv_name, tv_categoryNo, tv_num, tv_price, tv_isHasGoods;
        TextView tv_allNum,tv_allMoney;
    }
}
