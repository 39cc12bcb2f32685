/*
 * Shows the tracking history of a shipment as a sectioned list. The shipment is parsed from the
 * JSON intent extra, and a pull-to-refresh puts it back as a header row at the top. getData then
 * requests the tracking entries for the shipment's waybill and express type and appends one row
 * per entry. The header holder reads the shipment directly, while each entry holder reads its
 * row's payload from the inherited mDataList.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.LogisticsParserBean;
import com.lornera.xwwallpaper.domain.OrderEventParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseSectionListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.pull.SectionData;

import java.net.HttpURLConnection;

/**
 * 物流详情
 */

public class LogisticsDetaileActivity extends BaseSectionListActivity<LogisticsParserBean.LogisticsDetailListBean> {

    /**
     * initView parses this from the KEY_JSON extra with Gson, and both the request and the header
     * row read it.
     */
    private OrderEventParserBean.StackOutBean stackOutBean;

    @Override
    protected void initView() {
        super.initView();
        stackOutBean = new Gson().fromJson(getIntent().getStringExtra("KEY_JSON"), OrderEventParserBean.StackOutBean.class);
    }

    @Override
    protected void initData() {
        super.initData();
        showBackBtn();
        setTitle("物流详情");
    }

    @Override
    public void onPullRefresh(int action) {
        // 1: 下拉刷新，重建头部
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            mDataList.add(new SectionData(true, 0, stackOutBean));
        }
        getData();
    }

    private void getData() {
        try {
            // Without both a waybill and an express type no request is made, and onComplete stops
            // the refresh indicator.
            if(Utility.isNull(stackOutBean.getExpressType())||Utility.isNull(stackOutBean.getWaybill())){
                showToastShort("物流单号为空，查不到物流信息");
                mPullRecycler.onComplete();
            }else{
                RequestBean bean = new RequestBean();
                bean.setContext(this);
                // Example: waybill 123 and express type A give
                // /api/order/logistics/detail/123?expressType=A.
                bean.setRequestUrl("/api/order/logistics/detail/" + stackOutBean.getWaybill() + "?expressType=" + stackOutBean.getExpressType());
                bean.setNeedEncrypting(false);
                bean.setNeedSetCookie(true);
                bean.setParseClass(LogisticsParserBean.class);
                serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<LogisticsParserBean>() {
                    @Override
                    public void processData(int statusCode, LogisticsParserBean logistics, String json) {
                        // On HTTP 200 the indicator stops first, then each entry is appended in
                        // the server's order. A null reply or a null list adds nothing.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            mPullRecycler.onComplete();
                            if(logistics!=null&&logistics.getLogisticsDetailList()!=null){
                                for (int i = 0; i < logistics.getLogisticsDetailList().size(); i++) {
                                    mDataList.add(new SectionData(logistics.getLogisticsDetailList().get(i)));
                                }
                            }
                            // After a pull-to-refresh, the header row alone keeps the list
                            // non-empty, so the no-data text stays hidden even when no entries
                            // came back.
                            if (!(mDataList == null || mDataList.size() == 0)) {
                                tv_noData.setVisibility(View.GONE);
                            } else {
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                            baselistAdapter.notifyDataSetChanged();

                        } else if (!Utility.judgeStatusCode(LogisticsDetaileActivity.this, statusCode, json)) {
                            mPullRecycler.onComplete();
                        }
                    }
                }, true);
            }
        } catch (Exception e) {
            // Any exception, including one thrown while building the request, stops the indicator
            // so that the list does not stay in the refreshing state.
            e.printStackTrace();
            mPullRecycler.onComplete();
        }
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_logistics_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wl, parent, false);
        return new LogisticsDetaileActivity.ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder {
        private TextView tv_time;
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.item_wl_tv_time);
            tv_content = itemView.findViewById(R.id.item_wl_tv_content);
        }

        @Override
        public void bind(int position) {
            // Casts the row's payload to a tracking entry. A null payload leaves the views
            // untouched, and empty fields are shown as blank text.
            LogisticsParserBean.LogisticsDetailListBean entity = (LogisticsParserBean.LogisticsDetailListBean) mDataList.get(position).t;
            if(entity!=null){
                tv_time.setText(Utility.isNull(entity.getTime())?"":entity.getTime());
                tv_content.setText(Utility.isNull(entity.getStatus())?"":entity.getStatus());
            }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

    }

    private class HeaderViewHolder extends BaseViewHolder {
        private TextView tv_wlgs;
        private TextView tv_wldh;
        private TextView tv_date;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_wlgs = itemView.findViewById(R.id.wl_header_tv_wlgs);
            tv_wldh = itemView.findViewById(R.id.wl_header_tv_waybill);
            tv_date = itemView.findViewById(R.id.wl_header_tv_date);
        }

        @Override
        public void bind(int position) {
            // Ignores position and fills the header from the shipment bean, showing any empty
            // field as blank.
            tv_wlgs.setText(Utility.isNull(stackOutBean.getShipMethodName())?"":stackOutBean.getShipMethodName());
            tv_wldh.setText(Utility.isNull(stackOutBean.getWaybill())?"":stackOutBean.getWaybill());
            tv_date.setText(Utility.isNull(stackOutBean.getConfirmDate())?"":stackOutBean.getConfirmDate());
        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }
}
