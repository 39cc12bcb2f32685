/*
 * Renders a list of returned-order goods as rows, each showing category name, cargo number,
 * quantity and unit price from the entry's order detail. The last row also carries a footer with
 * total quantity and total money, so binding that row walks the whole list. Rows are recycled
 * through a ViewHolder kept in the view tag.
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

public class BackOrderInfoAdapter extends BaseAdapter{
	/**
	 * May be null, which getCount treats as empty; entries and their order details may also be
	 * null.
	 */
	private List<GoodsInfoParserBean> mData;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;

	public BackOrderInfoAdapter(List<GoodsInfoParserBean> mData) {
		super();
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_order_detaile_order_info, parent, false);
			holder.lay_bottom = convertView.findViewById(R.id.item_back_info_lay_bottom);
			holder.tv_name = convertView.findViewById(R.id.item_return_name);
			holder.tv_cargoNo =convertView.findViewById(R.id.item_return_cargoNo);
			holder.tv_amount = convertView.findViewById(R.id.item_return_amount);
			holder.tv_price = convertView.findViewById(R.id.item_return_money);
			holder.tv_count = convertView.findViewById(R.id.goods_info_tv_num);
			holder.tv_allMoney = convertView.findViewById(R.id.goods_info_tv_allMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last position gets the footer; the else branch hides it because a recycled view
		// may have been the last row earlier.
		if (position == getCount()-1) {
			int count = 0;
			double allMoney = 0;
			// Totals are summed only when the last entry has an order detail, otherwise the footer
			// shows 0 items and 0.0. Entries without a detail are skipped; e.g. amounts 2 at 10.5
			// and 1 at 3 give count 3 and money 24.0.
			if (mData.get(position) != null && mData.get(position).getOrderDetail() != null) {
				for (int i = 0; i < getCount(); i++) {
					if (mData.get(i) == null || mData.get(i).getOrderDetail() == null) {
						continue;
					}
					GoodsInfoParserBean.OrderDetailBean entity =  mData.get(i).getOrderDetail();
					count += entity.getAmount();
					allMoney = allMoney+(entity.getAmount()*entity.getPrice());
				}
			}
			holder.tv_count.setText("共"+count+"件"+"  合计：");
			holder.tv_allMoney.setText("￥ "+allMoney);
			holder.lay_bottom.setVisibility(View.VISIBLE);
		}else {
			holder.lay_bottom.setVisibility(View.GONE);
		}
		//填充数据
		if (mData.get(position) != null && mData.get(position).getOrderDetail() != null) {
			GoodsInfoParserBean.OrderDetailBean entity =  mData.get(position).getOrderDetail();
			holder.tv_name.setText(Utility.isNull(entity.getCategoryName())?"":entity.getCategoryName());
			holder.tv_cargoNo.setText(Utility.isNull(entity.getCargoNo())?"":entity.getCargoNo());
			holder.tv_amount.setText("x"+entity.getAmount()+"");
			holder.tv_price.setText("￥"+entity.getPrice());
		} else {
			holder.tv_name.setText("");
			holder.tv_cargoNo.setText("");
			holder.tv_amount.setText("");
			holder.tv_price.setText("");
		}
		return convertView;
	}
	private class ViewHolder{
		LinearLayout lay_bottom;
		TextView tv_name,tv_cargoNo,tv_amount,tv_price;
		TextView tv_count,tv_allMoney;
	}
}
