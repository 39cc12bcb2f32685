/*
 * Shows one order's details from data passed in the Intent, then fills a single list from one of
 * two server requests. initData reads the order JSON and the "from" source, which decides which
 * header fields are shown and which list mode is used. Event mode attaches EventAdapter and calls
 * getData with eventId. Goods mode attaches GoodsAdapter and calls getGoodsInfoData with orderId.
 * Each callback appends to the list its adapter reads, updates the count label and notifies the
 * adapter. onClick opens the logistics detail screen, and only in logistics mode, where
 * stackOutBean has been parsed.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;
import com.lornera.xwwallpaper.domain.OrderDetaileBaseInfoParserBean;
import com.lornera.xwwallpaper.domain.OrderEventDetailParserBean;
import com.lornera.xwwallpaper.domain.OrderEventParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 订单详情
 */
public class OriginalOrderDetaileActivity extends BaseAppCompatActivity {

    /**
     * Only one list view; initData attaches exactly one of the two adapters to it, depending on
     * the mode.
     */
    private UnScrollListView mListView;
    private TextView tv_orderNo,tv_time,tv_czPerson,tv_status,tv_shd,tv_wlgs,tv_wldh,tv_HH_num,tv_tip;
    private TextView tv_allMoney,tv_lookWLDetaile;
    /**
     * Parsed from the "KEY_JSON" extra; if it is absent or parses to null, initData sets no header
     * text, attaches no adapter and sends no request.
     */
    private OrderDetaileBaseInfoParserBean originalEntity;
    /**
     * Set only in logistics mode, from the "StackOutBeanJson" extra; onClick does nothing while it
     * is null.
     */
    private OrderEventParserBean.StackOutBean stackOutBean;
    private String orderId="";
    /**
     * Compared by name against the Utility.from values; the empty default matches none, so no
     * source-specific layout or row label is applied.
     */
    private String from="";
    private EventAdapter eventAdapter;
    private GoodsAdapter goodsAdapter;
    /**
     * Filled by getData and read by EventAdapter; it is created in initData before any request so
     * getCount never sees null in practice.
     */
    private List<OrderEventDetailParserBean.OrderDetailsBean> eventData ;
    /**
     * Filled by getGoodsInfoData and read by GoodsAdapter.
     */
    private List<GoodsInfoParserBean> goodsData;
    /**
     * Stays empty when the Intent has no "eventId" extra, in which case getData requests the bare
     * "api/order/new/" path.
     */
    private String eventId="";
    private OrderEventParserBean entity;
    /**
     * Set only for the logistics source; getGoodsInfoData uses it to decide whether to show the
     * money total.
     */
    private boolean isLogistics=false;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_original_order_detaile);
    }

    @Override
    protected void initView() {
        mListView=$(R.id.mUnScrollListView);
        tv_orderNo=$(R.id.tv_orderNo);
        tv_time=$(R.id.tv_placeOrderTime);
        tv_czPerson=$(R.id.tv_czPerson);
        tv_status=$(R.id.tv_orderStatus);
        tv_shd=$(R.id.tv_shd);
        tv_wlgs=$(R.id.tv_wlgs);
        tv_wldh=$(R.id.tv_wldh);
        tv_HH_num=$(R.id.tv_huohaoNum);
        tv_tip=$(R.id.tv_tip);
        tv_allMoney=$(R.id.tv_allMoney);
        tv_lookWLDetaile=$(R.id.tv_lookWLDetaile);
        // The activity is the click listener; onClick routes by view id.
        tv_lookWLDetaile.setOnClickListener(this);

        // Both adapters are built up front, while their backing lists are still null; their
        // getCount handles that until initData creates the lists.
        eventAdapter=new EventAdapter();
        goodsAdapter=new GoodsAdapter();

        // Keeps the list from taking focus.
        mListView.setFocusable(false);
    }

    @Override
    protected void initData() {
        goodsData=new ArrayList<>();
        eventData=new ArrayList<>();
        showBackBtn();
        setTitle("订单");

        // May be null when the extra is missing; getGoodsInfoData checks it with Utility.isNull
        // and shows a toast instead of requesting.
        orderId= getIntent().getStringExtra("orderId");
        if (getIntent().hasExtra("eventId")){
            eventId= getIntent().getStringExtra("eventId");
        }
        if (getIntent().hasExtra("KEY_JSON")) {//传递过来的json
            String json = getIntent().getStringExtra("KEY_JSON");
            originalEntity=new Gson().fromJson(json,OrderDetaileBaseInfoParserBean.class);
            if (originalEntity!=null) {
                tv_orderNo.setText("订单号："+(Utility.isNull(originalEntity.getId())?"":originalEntity.getId()));
                tv_czPerson.setText("下单人："+(Utility.isNull(originalEntity.getAccountName())?"":originalEntity.getAccountName()));

                if (getIntent().hasExtra("from")) {//传递过来的from
                    from = getIntent().getStringExtra("from");
                    // Source modes: "newadd" hides the address and shipping fields, "returns" only
                    // changes the heading, and "logistics" hides the status row, shows the
                    // shipping fields and relabels the person as operator.
                    if (Utility.from.newadd.toString().equals(from)) {//新增
                        tv_shd.setVisibility(View.GONE);
                        tv_wlgs.setVisibility(View.GONE);
                        tv_wldh.setVisibility(View.GONE);
                        tv_tip.setText("新增列表");
                    }else if (Utility.from.returns.toString().equals(from)){//退单
                        tv_tip.setText("退单列表");
                    }else if (Utility.from.logistics.toString().equals(from)){//发货
                        isLogistics=true;
                        findViewById(R.id.lay_status).setVisibility(View.GONE);
                        tv_shd.setVisibility(View.VISIBLE);
                        tv_wlgs.setVisibility(View.VISIBLE);
                        tv_wldh.setVisibility(View.VISIBLE);
                        tv_tip.setText("发货列表");

                        tv_czPerson.setText("操作人："+(Utility.isNull(originalEntity.getAccountName())?"":originalEntity.getAccountName()));
                        if (originalEntity.getAddress()!=null){
                            tv_shd.setText("收货地："+(Utility.isNull(originalEntity.getAddress().getContractAddress())?"":originalEntity.getAddress().getContractAddress()));
                        }

                        // The shipping company, waybill and "view logistics" link are filled only
                        // when this extra is present and parses to a non-null bean.
                        if (getIntent().hasExtra("StackOutBeanJson")){
                            String stackOutBeanJson = getIntent().getStringExtra("StackOutBeanJson");
                            stackOutBean=new Gson().fromJson(stackOutBeanJson,OrderEventParserBean.StackOutBean.class);
                            if (stackOutBean!=null){
                                tv_wlgs.setText("物流公司："+(Utility.isNull(stackOutBean.getShipMethodName())?"":stackOutBean.getShipMethodName()));
                                tv_wldh.setText("物流单号："+(Utility.isNull(stackOutBean.getWaybill())?"":stackOutBean.getWaybill()));
                            }

                            if (stackOutBean!=null){
                                tv_lookWLDetaile.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }

                // Maps the raw state name to a display label by matching orderStatus names; an
                // empty state, or one matching no constant, leaves the status text as the layout
                // set it.
                String status = originalEntity.getState();
                if (Utility.isNotNull(status)){
                    if(status.equals(OriginalOrderDetaileActivity.orderStatus.pending.toString())){//未审核
                        tv_status.setText("审核中");
                    }else if(status.equals(OriginalOrderDetaileActivity.orderStatus.completed.toString())){//成功
                        tv_status.setText("完成");
                    }else if(status.equals(OriginalOrderDetaileActivity.orderStatus.closed.toString())){//关闭
                        tv_status.setText("关闭");
                    }else if(status.equals(OriginalOrderDetaileActivity.orderStatus.refused.toString())){//拒绝
                        tv_status.setText("拒绝");
                    }
                }
                // Formats the creation time as "yyyy-MM-dd HH:mm:ss"; in audit mode getData later
                // replaces this with the event's operator date.
                tv_time.setText("下单时间：" + Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss",Long.valueOf(originalEntity.getCreateTime())));

                // Picks one of two list modes. With no "tag" extra and no logistics source, it
                // loads event details by eventId into eventAdapter. Otherwise it loads goods by orderId
                // into goodsAdapter. The adapter is attached before the request so that the callback's
                // notifyDataSetChanged reaches the list.
                if (!getIntent().hasExtra("tag")&&!Utility.from.logistics.toString().equals(from)) {
                    mListView.setAdapter(eventAdapter);
                    getData();
                }else {
                    mListView.setAdapter(goodsAdapter);
                    getGoodsInfoData();
                }


            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the parsed stack-out bean on as JSON under the same "KEY_JSON" key this screen
        // reads.
        if (v.getId()==tv_lookWLDetaile.getId()){
            if (stackOutBean!=null){
                startActivity(new Intent(this,LogisticsDetaileActivity.class)
                        .putExtra("KEY_JSON",new Gson().toJson(stackOutBean)));
            }
        }
    }

    /**
     * 增加，退单详情
     */
    private void getData() {
        // Loads the added or returned lines of one order event by eventId; exceptions while
        // building or sending the request are only printed.
        try {

            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setRequestUrl("api/order/new/"+eventId);
            bean.setHttpType(2);
            bean.setNeedSetCookie(true);
            bean.setNeedEncrypting(false);
            bean.setParseClass(OrderEventDetailParserBean.class);
            this.serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<OrderEventDetailParserBean>() {

                @Override
                public void processData(int statusCode,OrderEventDetailParserBean eventDetail,
                                        String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if (eventDetail!=null &&
                                eventDetail.getOrderDetails()!=null){
                            // Appends rather than replaces, so each call adds to what is already
                            // shown; initData calls it once.
                            eventData.addAll(eventDetail.getOrderDetails());
                            eventAdapter.notifyDataSetChanged();
                            //返回货号的数量 去重
                            Map<Integer,String> map=new HashMap<>();
                            int key=0;
                            for (int i=0;i<eventDetail.getOrderDetails().size();i++){
                                boolean isExist=false;
                                if (map!=null && map.size()>0){
                                    for (int j=0;j<map.size();j++){
                                        if (TextUtils.equals(eventDetail.getOrderDetails().get(i).getCargoNo(), map.get( j))){
                                            isExist=true;
                                        }
                                    }
                                }
                                if (!isExist){
                                    map.put(key,eventDetail.getOrderDetails().get(i).getCargoNo());
                                    key=key+1;
                                }
                            }
                            tv_HH_num.setText(""+(map==null?0:map.size()));

                            // For the audit source the header time is replaced by the event's
                            // operator date, in the same format.
                            if (Utility.from.audit.toString().equals(from)) {
                                tv_time.setText("下单时间：" + Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss",Long.valueOf(eventDetail.getOrderEvent().getOperatorDate())));
                            }
                        }
                    } else {
                        // Non-200 responses go to Utility.judgeStatusCode with the raw body; its
                        // return value is not acted on here.
                        if (!Utility.judgeStatusCode(OriginalOrderDetaileActivity.this, statusCode, json)) {

                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 商品详情列表
     */
    private void getGoodsInfoData() {
        try {
            // Cleared before the request so a repeat call does not append to old rows.
            goodsData.clear();
            RequestBean bean = new RequestBean();
            // Without an order id no request is sent and the list stays empty.
            if (Utility.isNull(orderId)) {
                showToastShort("订单Id不能为空");
            } else {
                bean.setContext(this);
                bean.setHttpType(2);
                bean.setNeedEncrypting(false);
                // Asks for page 1 with size 10000, so every line of the order comes back in one
                // response.
                bean.setRequestUrl("api/order/OrderDetail/" + orderId+"?page="+1+"&size="+10000);
                this.serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {

                    @Override
                    public void processData(int statusCode,Object result,
                                            String json) {
                        if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                            try {
                                // The body is parsed as a JSON array and each element is parsed
                                // again with Gson. A parse error is caught and printed; entries
                                // added before the error stay in goodsData, the labels are not
                                // updated and the adapter is not notified.
                                JSONArray jsonArray=new JSONArray(json);
                                if (jsonArray!=null && jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        GoodsInfoParserBean entity = new Gson().fromJson(jsonArray.get(i).toString(), GoodsInfoParserBean.class);
                                        goodsData.add(entity);
                                    }
                                    // Shows the raw number of entries, not the distinct cargo
                                    // count that getData computes.
                                    tv_HH_num.setText(""+goodsData.size());

                                    // The total is shown only when the user has price permission
                                    // and the source is logistics; it adds each line's total price
                                    // through Utility.sum and skips entries without an order
                                    // detail.
                                    if (Utility.hasLookPricePermission(OriginalOrderDetaileActivity.this) && isLogistics){
                                        tv_allMoney.setVisibility(View.VISIBLE);
                                        double allMoney=0;
                                        if (goodsData!=null && goodsData.size()>0){
                                            for (int i=0;i<goodsData.size();i++){
                                                GoodsInfoParserBean goods=goodsData.get(i);
                                                if (goods!=null && goods.getOrderDetail()!=null){
                                                    allMoney=Utility.sum(allMoney,goods.getOrderDetail().getTotalPrice());
                                                }
                                            }
                                        }
                                        tv_allMoney.setText(""+allMoney);
                                    }
                                    // Notified after the count and total are set, so the rows and
                                    // header change together.
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!Utility.judgeStatusCode(OriginalOrderDetaileActivity.this, statusCode, json)) {

                            }
                        }
                    }
                }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    // 订单状态
    private enum orderStatus {
        pending, // 未审核
        completed, // 完成了
        refused, // 拒绝了
        closed	// 关闭了
    }




    /**
     * Rows for event mode; each row shows category, cargo number, price or a masked price, and an
     * amount label that depends on the source.
     */
    private class EventAdapter extends BaseAdapter{
        /**
         * Reassigned on every getView call before use, so it never holds another row's views when
         * read.
         */
        private EventAdapter.ViewHolder viewHolder;

        @Override
        public int getCount() {
            return eventData ==null?0:eventData.size();
        }

        @Override
        public OrderEventDetailParserBean.OrderDetailsBean getItem(int position) {
            return eventData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views cached in the tag; a recycled row reuses the
            // cached holder.
            if (convertView==null){
                viewHolder=new EventAdapter.ViewHolder();
                convertView= LayoutInflater.from( parent.getContext()).inflate(R.layout.item_original_order,parent,false);

                viewHolder.tv_name=convertView.findViewById(R.id.bb_name);
                viewHolder.tv_enName=convertView.findViewById(R.id.bb_enName);
                viewHolder.tv_hhNo=convertView.findViewById(R.id.hhName);
                viewHolder.tv_isXH=convertView.findViewById(R.id.isXH);
                viewHolder.tv_returnNum=convertView.findViewById(R.id.returnNum);
                viewHolder.tv_money=convertView.findViewById(R.id.money);

                convertView.setTag(viewHolder);
            }else {
                viewHolder=(EventAdapter.ViewHolder)convertView.getTag();
            }

            OrderEventDetailParserBean.OrderDetailsBean detailBean = getItem(position);
            if (detailBean!=null) {
                viewHolder.tv_name.setText("" + (Utility.isNull(detailBean.getCategoryName()) ? "" : detailBean.getCategoryName()));
                viewHolder.tv_hhNo.setText("" + (Utility.isNull(detailBean.getCargoNo())?"":detailBean.getCargoNo()));

                //查看价格权限
                if (Utility.hasLookPricePermission(OriginalOrderDetaileActivity.this)){
                    viewHolder.tv_money.setText("金额：" + detailBean.getPrice() + "元");
                }else{
                    viewHolder.tv_money.setText("金额：--"  + "元");
                }
                //是不是型号
                viewHolder.tv_isXH.setText("--");

                // "newadd" shows the amount with its unit and "returns" shows it without one; any
                // other source leaves this field unset, which is the same for every row since from
                // does not change.
                if (Utility.from.newadd.toString().equals(from)) {
                    viewHolder.tv_returnNum.setText("增：x"+detailBean.getAmount() + (Utility.isNull(detailBean.getUomCode())?"":detailBean.getUomCode()));
                }else if (Utility.from.returns.toString().equals(from)) {
                    viewHolder.tv_returnNum.setText("退：x"+detailBean.getAmount());
                }
            }

            return convertView;
        }

        private class ViewHolder{
            TextView tv_name,tv_enName,tv_hhNo,tv_isXH,tv_returnNum,tv_money;
        }

    }

    /**
     * 发货
     */
    private class GoodsAdapter extends BaseAdapter {
        /**
         * Like EventAdapter's holder field, this is reassigned at the start of every getView call.
         */
        private GoodsAdapter.ViewHolder viewHolder;

        @Override
        public int getCount() {
            return goodsData == null ? 0 : goodsData.size();
        }

        @Override
        public GoodsInfoParserBean getItem(int position) {
            return goodsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                viewHolder=new GoodsAdapter.ViewHolder();
                convertView= LayoutInflater.from( parent.getContext()).inflate(R.layout.item_original_order,parent,false);

                viewHolder.tv_name=convertView.findViewById(R.id.bb_name);
                viewHolder.tv_enName=convertView.findViewById(R.id.bb_enName);
                viewHolder.tv_hhNo=convertView.findViewById(R.id.hhName);
                viewHolder.tv_isXH=convertView.findViewById(R.id.isXH);
                viewHolder.tv_returnNum=convertView.findViewById(R.id.returnNum);
                viewHolder.tv_money=convertView.findViewById(R.id.money);

                convertView.setTag(viewHolder);
            }else {
                viewHolder=(GoodsAdapter.ViewHolder)convertView.getTag();
            }

            // Entries that are null or have no order detail leave the row unfilled, as the total
            // in getGoodsInfoData skips them.
            GoodsInfoParserBean.OrderDetailBean detailBean = getItem(position) == null ? null : getItem(position).getOrderDetail();
            if (detailBean != null) {
                viewHolder.tv_name.setText(""+(Utility.isNull(detailBean.getCategoryName()) ? "" : detailBean.getCategoryName()));
                viewHolder.tv_hhNo.setText("" + (Utility.isNull(detailBean.getCargoNo()) ? "" : detailBean.getCargoNo()));
                //查看价格权限
                if (Utility.hasLookPricePermission(OriginalOrderDetaileActivity.this)){
                    viewHolder.tv_money.setText("金额：" + detailBean.getPrice() + "元");
                }else{
                    viewHolder.tv_money.setText("金额：--"  + "元");
                }
                //是不是型号
                viewHolder.tv_isXH.setText("--");
                // Amount is shown with its unit code when present, with no add or return prefix.
                viewHolder.tv_returnNum.setText("x" + detailBean.getAmount() + (Utility.isNull(detailBean.getUomCode()) ? "" : detailBean.getUomCode()));
            }

            return convertView;
        }

        private class ViewHolder {
            TextView tv_name,tv_enName, tv_hhNo, tv_isXH, tv_returnNum, tv_money;
        }
    }
    
    
}
