/*
 * Shows one order: a header with the order number and creation time, and a list of its shipment
 * lines with a totals footer under the last line. setUpData stores the order bean and attaches a
 * new inner adapter. The adapter reads the stored bean's shipment list on every call, so the row
 * count, the rows and the totals all follow that bean. Whether prices are shown is decided once,
 * at construction, from Utility.hasLookPricePermission, and that choice applies to every row and
 * to the footer. The detail button in each row forwards to the listener set through
 * setOnClickDetaileBtnListener.
 */
package com.lornera.xwwallpaper.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.MainOrderParserBean;

/**
 *订单页面listview的的单个子类侧View
 */

public class ItemOrderView extends LinearLayout {
    private UnScrollListView listView;
    private TextView tv_orderNum, tv_time;
    private MyAdapter myAdapter;
    private MainOrderParserBean bean;
    private OnClickDetaileBtnListener listener;

    public ItemOrderView(Context context) {
        super(context);
        setUpView(context);
    }

    public ItemOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView(context);
    }

    public ItemOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView(context);
    }

    /**
     * Set only in setUpView, so a permission change after the view is built is not picked up by
     * this instance.
     */
    private  boolean isLookPrice=false;
    private void setUpView(Context context) {
        // Passing attachToRoot true makes the inflated views children of this LinearLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.item_order_parent, this, true);
        setOrientation(VERTICAL);
        listView = findViewById(R.id.mListView);
        tv_orderNum = findViewById(R.id.order_main_tv_orderNum);
        tv_time = findViewById(R.id.order_main_tv_time);
        if (Utility.hasLookPricePermission(context)){
            isLookPrice=true;
        }else{
            isLookPrice=false;
        }
    }

    /**
     * A null bean leaves the previous bean, texts and adapter in place. Otherwise a new adapter is
     * built, so the list always binds against the current bean.
     */
    public void setUpData(double allPrice, MainOrderParserBean bean) {
        // Nothing is bound until a non-null bean arrives, and the allPrice argument plays no part
        // in the result.
        if (bean != null) {
            this.bean = bean;
            tv_orderNum.setText("订单号：" + (Utility.isNull(bean.getId()) ? "" : bean.getId()));
            tv_time.setText(Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(bean.getCreateTime())));
            myAdapter = new MyAdapter();
            listView.setAdapter(myAdapter);
        }
    }

    public void setOnClickDetaileBtnListener(OnClickDetaileBtnListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义listview Adapter
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Reassigned at the start of each getView call, so it always refers to the row being
         * bound.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {

            // A null shipment list gives 0 rows, and the list then never calls getItem.
            return bean.getShipmentsOrderList() == null ? 0 : bean.getShipmentsOrderList().size();
        }

        @Override
        public MainOrderParserBean.ShipmentsOrderListBean getItem(int i) {
            return bean.getShipmentsOrderList().get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // New rows inflate the child layout and cache their views in a ViewHolder stored as
            // the tag. Recycled rows take that holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_child, viewGroup, false);
                holder.bottom_lay = convertView.findViewById(R.id.bottom_lay);
                holder.btn_lookDetaile = convertView.findViewById(R.id.item_order_child_btn_lookDetaile);
                holder.tv_name = convertView.findViewById(R.id.order_main_child_name);
                holder.tv_categoryNo = convertView.findViewById(R.id.order_main_child_categoryNo);
                holder.tv_num = convertView.findViewById(R.id.order_main_child_num);
                holder.tv_price = convertView.findViewById(R.id.order_main_child_price);
                holder.tv_allAmount = convertView.findViewById(R.id.item_order_child_tv_allAmount);
                holder.tv_allMoney = convertView.findViewById(R.id.item_order_child_tv_allMoney);
                holder.tv_xdr = convertView.findViewById(R.id.item_order_child_tv_xdr);
                holder.tv_hj= convertView.findViewById(R.id.hj);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A new listener is attached on every bind and replaces the one left from the row's
            // previous position. A click does nothing while no listener is set.
            holder.btn_lookDetaile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick();
                }
            });
            if (getItem(position) != null) {
                holder.tv_name.setText((Utility.isNull(getItem(position).getCategoryName()) ? "" : getItem(position).getCategoryName()));
                holder.tv_categoryNo.setText((Utility.isNull(getItem(position).getCargoNo()) ? "" : getItem(position).getCargoNo()));
                // The unit code is read from getCargoList at the same position, so the cargo list
                // must hold at least as many entries as the shipment list. For example, amount 3
                // with unit code kg gives x3kg.
                holder.tv_num.setText("x" + getItem(position).getAmount() + (Utility.isNull(bean.getCargoList().get(position).getUomCode())?"":bean.getCargoList().get(position).getUomCode())); //数量
                // Without permission the price view is hidden with GONE rather than cleared, so a
                // recycled row never shows a stale price.
                if(isLookPrice){
                    holder.tv_price.setText("￥ " + getItem(position).getPrice());//单价
                    holder.tv_price.setVisibility(VISIBLE);
                }else{
                    holder.tv_price.setVisibility(GONE);
                }

            }


            // Only the last row shows the footer, and its totals are recomputed over all rows each
            // time that row is bound. For example, amounts 2 and 1 give 共3件. The money total adds
            // Utility.mul(price, amount) for each line.
            if (position == getCount() - 1) {
                int allCount = 0;
                double allPrice = 0;
                for (int i = 0; i < getCount(); i++) {
                    allCount += getItem(i).getAmount();
                    allPrice+=Utility.mul(getItem(i).getPrice(),getItem(i).getAmount());
                }
                holder.bottom_lay.setVisibility(View.VISIBLE);
                holder.tv_allAmount.setText("共" + allCount + "件");
                if(isLookPrice){
                    holder.tv_allMoney.setText("￥ " + allPrice);
                    holder.tv_hj.setText("  合计：");
                }else{
                    holder.tv_allMoney.setText("");
                    holder.tv_hj.setText("        ");
                }

            } else {
                // Other rows hide the footer explicitly, because a recycled view may have been the
                // last row before.
                holder.bottom_lay.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            Button btn_lookDetaile;
            TextView tv_name, tv_categoryNo, tv_num, tv_price, tv_allAmount, tv_allMoney, tv_xdr,tv_hj;
            LinearLayout bottom_lay;
        }

    }

    /**
     * The callback carries no position or row data, so the listener cannot tell which row's button
     * was pressed.
     */
    public interface OnClickDetaileBtnListener {
        void onClick();
    }
}
