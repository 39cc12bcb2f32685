/*
 * Shows one order's event history as a day-grouped timeline and opens a detail screen when an
 * event is tapped. The arguments packed by newInstance are read back in onAttach. A refresh action
 * or an AGAIN_ADD_ORDER broadcast clears mDataList and reloads it through getData, which fetches
 * the order's events with a GET and, unless `from` is "all", filters them through setData.
 * ViewHolder.bind draws each row by comparing its day with the rows next to it, so grouping only
 * joins events that sit next to each other in mDataList. The broadcast receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.OrderEventParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.SpotView;

import org.json.JSONArray;
import org.json.JSONException;

import java.net.HttpURLConnection;

/**
 * Timeline of events for one order. All events are shown when `from` is "all"; otherwise only
 * events whose type string equals `from` are shown.
 */
public class OrderDetaileAllFragment extends BaseListFragment<OrderEventParserBean> {
    /**
     * Kept so that onDestroy can unregister the same instance that initView registered.
     */
    private MyReceiver myReceiver;
    private String orderId = "";
    private String from = "";
    /**
     * Raw order JSON that is handed unchanged to the detail activities opened from OnItemClick.
     */
    private String json = "";
    /**
     * The names are compared as strings with each event's getEventType in bind and OnItemClick.
     * rebate only chooses an icon, and clicking a rebate event does nothing.
     */
    private enum eventType {
        newadd, returns, rebate, audit, logistics,
    }
    /**
     * Holds the current row's topSpotView layout params. bind reassigns it on every call, so it
     * carries no state from one row to the next.
     */
    private ViewGroup.LayoutParams params;
    /**
     * The values go into the arguments Bundle so they survive fragment re-creation, and onAttach
     * reads them back under the same keys.
     */
    public static OrderDetaileAllFragment newInstance(String orderId,String from,String json) {
        OrderDetaileAllFragment fragment = new OrderDetaileAllFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("from", from);
        args.putString("KEY_JSON",json);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderDetaileAllFragment() {
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Arguments are read here, before initView and any request. `from` must be non-null
        // because getData calls equals on it.
        orderId = getArguments().getString("orderId");
        from = getArguments().getString("from");
        json = getArguments().getString("KEY_JSON");
        isLazyLoadEnabled = true;
    }
    @Override
    protected void initView() {
        super.initView();
        // Turns off the user's pull-to-refresh gesture for this list.
        mPullRecycler.setIsCanRefresh(false);
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("AGAIN_ADD_ORDER");
        // The receiver is registered on the host activity, so onDestroy must unregister it through
        // that same activity.
        getActivity().registerReceiver(myReceiver,intentFilter);
    }

    @Override
    public void onPullRefresh(int action) {
        // Only action 1 loads data, and there is no paging. The list is cleared first so that
        // reloading never duplicates events.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            getData();
        }
    }
    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so any layout size set on the item root in XML is
        // not applied by the inflater.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_detaile_all, null, false);
        return new ViewHolder(view);
    }

    private void getData() {
        try {
            //获取数据
            RequestBean req = new RequestBean();
            req.setContext(getActivity());
            // serverDataManager interprets HTTP type 2 and the other request flags. The URL is
            // relative and ends with the order id, for example api/order/event/123 for id 123.
            req.setHttpType(2);
            req.setRequestUrl("api/order/event/" + orderId);
            req.setNeedSetCookie(true);
            req.setNeedEncrypting(false);
            // processData receives the status code and the raw body in orderData, and the code
            // below expects that body to be a JSON array of event objects.
            serverDataManager.getDataFromServerHttpGet(req, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String orderData) {
                    // Stops the refresh indicator whatever the outcome, before any branch can skip
                    // the rest.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(orderData)) {
                        try {
                            JSONArray jsonArray = new JSONArray(orderData);
                            // An empty array skips everything below, so tv_noData and the adapter
                            // are left as they were. The list is still empty because onPullRefresh
                            // cleared it and notified the adapter before calling getData.
                            if (jsonArray != null && jsonArray.length()>0) {
                                // An unrecognised `from` adds no events. The list then stays empty
                                // and tv_noData keeps its previous text.
                                if (from.equals(Utility.from.all.toString())){
                                    // Every element is kept, and each one is parsed into its own
                                    // OrderEventParserBean with a new Gson.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        OrderEventParserBean eventParserBean = new Gson().fromJson(jsonArray.get(i).toString(), OrderEventParserBean.class);
                                        mDataList.add(eventParserBean);
                                    }

                                }else if (from.equals(Utility.from.audit.toString())){
                                    setData(jsonArray);
                                }else if (from.equals(Utility.from.newadd.toString())){
                                    setData(jsonArray);
                                }else if (from.equals(Utility.from.returns.toString())){
                                    setData(jsonArray);
                                }else if (from.equals(Utility.from.logistics.toString())){
                                    setData(jsonArray);
                                }
                                // Runs for every `from` handled above, and the message is chosen
                                // by the same `from` string as the filter.
                                if (mDataList == null || mDataList.size() == 0) {
                                    tv_noData.setVisibility(View.VISIBLE);
                                    if (from.equals(Utility.from.all.toString())){
                                        tv_noData.setText("无订单信息");
                                    }else if (from.equals(Utility.from.audit.toString())){
                                        tv_noData.setText("无审核订单");
                                    }else if (from.equals(Utility.from.newadd.toString())){
                                        tv_noData.setText("无新增订单");
                                    }else if (from.equals(Utility.from.returns.toString())){
                                        tv_noData.setText("无退单订单");
                                    }else if (from.equals(Utility.from.logistics.toString())){
                                        tv_noData.setText("无物流信息");
                                    }
                                } else {
                                    tv_noData.setVisibility(View.GONE);
                                }
                                // A single notify after all the additions refreshes the whole list
                                // at once.
                                baseAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array is only logged and leaves the list
                            // empty.
                            e.printStackTrace();
                        }
                    } else {
                        // Replies that are not 200, and bodies that fail Utility.isNotNull, go to
                        // Utility.judgeStatusCode together with the raw body.
                        Utility.judgeStatusCode(getActivity(), statusCode, orderData);
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Keeps only events whose type equals `from`; for example, `from` "audit" keeps only "audit"
     * events. This relies on the Utility.from names matching event type strings.
     */
    private void setData(JSONArray jsonArray){
        try {
        for (int i = 0;i<jsonArray.length();i++){
            OrderEventParserBean eventParserBean = new Gson().fromJson(jsonArray.get(i).toString(), OrderEventParserBean.class);
            if (from.equals(eventParserBean.getEventType())){
                mDataList.add(eventParserBean);
            }
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Holders are recycled, so bind sets each view's visibility and the top segment's height on
     * every path.
     */
    private class ViewHolder extends BaseViewHolder {
        private SpotView topSpotView, bottomSpotView;
        //画点线左边的时间
        private TextView tv_date, tv_time,tv_bottomDate;
        //画点线右边的日志内容
        private TextView tv_content;
        private ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            topSpotView = itemView.findViewById(R.id.item_spotView_top);
            bottomSpotView = itemView.findViewById(R.id.item_spotView_bottom);
            tv_content = itemView.findViewById(R.id.item_new_orderDetaile_all_tv_content);
            imageView = itemView.findViewById(R.id.item_new_orderDetaile_all_iv);
            tv_date = itemView.findViewById(R.id.item_date);
            tv_time = itemView.findViewById(R.id.item_time);
            tv_bottomDate = itemView.findViewById(R.id.item_bottom_date);

        }

        @Override
        public void bind(int position) {
            OrderEventParserBean eventParserBean = mDataList.get(position);
            // The same operator timestamp is formatted three times: as a day for both date labels
            // and as hour:minute for tv_time.
            tv_date.setText(Utility.transferLongToDate("yyyy-MM-dd",eventParserBean.getOperatorDate()));
            tv_bottomDate.setText(Utility.transferLongToDate("yyyy-MM-dd",eventParserBean.getOperatorDate()));
            tv_time.setText(Utility.transferLongToDate("HH:mm",eventParserBean.getOperatorDate()));
            tv_content.setText(Utility.isNull(eventParserBean.getEventContent())?"":eventParserBean.getEventContent());
            // An unknown type leaves the icon from the row this holder showed before, because no
            // branch resets it.
            if (eventType.returns.toString().equals(eventParserBean.getEventType())){
                imageView.setImageResource(R.mipmap.ic_return);
            }else if (eventType.audit.toString().equals(eventParserBean.getEventType())){
                imageView.setImageResource(R.mipmap.ic_shen);
            }else if (eventType.newadd.toString().equals(eventParserBean.getEventType())){
                imageView.setImageResource(R.mipmap.ic_add);
            }else if (eventType.logistics.toString().equals(eventParserBean.getEventType())){
                imageView.setImageResource(R.mipmap.ic_yun);
            }else if (eventType.rebate.toString().equals(eventParserBean.getEventType())){
                imageView.setImageResource(R.mipmap.ic_yun);
            }

            // In the branches below, a row that starts a new day shows tv_date and gets a 50dp top
            // segment with setUpData(0). A row that continues the previous row's day gets 18dp
            // with setUpData(50). The bottom segment gets setUpData(50) only when the next row has
            // the same day, and every branch hides tv_bottomDate. Example with days A, A, B: row 0
            // shows its date, top 50dp, bottom 50; row 1 hides its date, top 18dp, bottom 0; row 2
            // is last, shows its date, top 50dp, bottom 0.
            params = topSpotView.getLayoutParams();
            if (position == 0){
                tv_date.setVisibility(View.VISIBLE);
                tv_bottomDate.setVisibility(View.GONE);
                params.height = Utility.dip2px(getActivity(),50);
                topSpotView.setLayoutParams(params);
                topSpotView.setUpData(0);
                String date = Utility.transferLongToDate("yyyy-MM-dd", eventParserBean.getOperatorDate());
                // With a single row there is no next item, so the bottom segment gets 0.
                if (mDataList.size() >1) {
                    String prevTime = Utility.transferLongToDate("yyyy-MM-dd", mDataList.get(position+1).getOperatorDate());
                    if (date.equals(prevTime)) {
                        bottomSpotView.setUpData(50);
                    } else {
                        bottomSpotView.setUpData(0);
                    }
                } else {
                    bottomSpotView.setUpData(0);
                }
            }else {
                    String prevTime = Utility.transferLongToDate("yyyy-MM-dd", mDataList.get(position-1).getOperatorDate());
                    String date = Utility.transferLongToDate("yyyy-MM-dd", eventParserBean.getOperatorDate());
                    // Middle rows are compared with both neighbours. The last row has no next item
                    // and is handled in the else branch.
                    if (position<mDataList.size()-1){
                        String nextTime = Utility.transferLongToDate("yyyy-MM-dd", mDataList.get(position+1).getOperatorDate());

                        // These defaults assume the same day as the previous row, and the else
                        // below overrides them when the day changes.
                        params.height = Utility.dip2px(getActivity(),18);
                        topSpotView.setLayoutParams(params);
                        topSpotView.setUpData(50);
                        if (date.equals(prevTime)) {
                            tv_date.setVisibility(View.GONE);
                        } else {
                            tv_date.setVisibility(View.VISIBLE);
                            tv_bottomDate.setVisibility(View.GONE);
                            params.height = Utility.dip2px(getActivity(),50);
                            topSpotView.setLayoutParams(params);
                            topSpotView.setUpData(0);
                        }

                        if (date.equals(nextTime) ) {
                            tv_bottomDate.setVisibility(View.GONE);
                            bottomSpotView.setUpData(50);
                        } else {
                            tv_bottomDate.setVisibility(View.GONE);
                            bottomSpotView.setUpData(0);
                        }

                    }else {
                        // The last row always gets setUpData(0) for its bottom segment, because no
                        // row follows it.
                        if (date.equals(prevTime)) {
                            params.height = Utility.dip2px(getActivity(),18);
                            tv_date.setVisibility(View.GONE);
                            tv_bottomDate.setVisibility(View.GONE);
                            bottomSpotView.setUpData(0);
                            topSpotView.setLayoutParams(params);
                            topSpotView.setUpData(50);
                        } else {
                            params.height = Utility.dip2px(getActivity(),50);
                            tv_bottomDate.setVisibility(View.GONE);
                            tv_date.setVisibility(View.VISIBLE);
                            bottomSpotView.setUpData(0);
                            topSpotView.setUpData(0);
                            topSpotView.setLayoutParams(params);
                        }
                    }
                }
            }
        @Override
        public void OnItemClick(View v, int position) {
            // Opens a detail screen chosen by the event's type. rebate and any other type do
            // nothing.
            String eventTypeStr = mDataList.get(position).getEventType();
            if (eventType.audit.toString().equals(eventTypeStr)){
                // Audit, newadd and returns rows need an order id and stop when Utility.isNull
                // reports it. Logistics rows skip this check.
                if (Utility.isNull(orderId)){
                    return;
                }
                startActivity(new Intent(getActivity(),OrderReviewDetaileActivity.class).putExtra("orderId",orderId).putExtra("KEY_JSON",json));
            }else if (eventType.newadd.toString().equals(eventTypeStr) ){
                if (Utility.isNull(orderId)){
                    return;
                }
                startActivity(new Intent(getActivity(),OriginalOrderDetaileActivity.class).putExtra("KEY_JSON",json).putExtra("orderId",orderId).putExtra("eventId",mDataList.get(position).getId()).putExtra("from",eventTypeStr));
            }else if (eventType.returns.toString().equals(eventTypeStr)){
                if (Utility.isNull(orderId)){
                    return;
                }
                startActivity(new Intent(getActivity(),OriginalOrderDetaileActivity.class).putExtra("KEY_JSON",json).putExtra("orderId",orderId).putExtra("eventId",mDataList.get(position).getId()).putExtra("from",eventTypeStr));
            }else if (eventType.logistics.toString().equals(eventTypeStr)){
                Logger.I("hh","eventId:"+mDataList.get(position).getId());
                // Logistics rows also send the event's getStackOut value, serialised by Gson,
                // under StackOutBeanJson.
                startActivity(new Intent(getActivity(),OriginalOrderDetaileActivity.class).putExtra("KEY_JSON",json).putExtra("orderId",orderId).putExtra("StackOutBeanJson",new Gson().toJson(mDataList.get(position).getStackOut())).putExtra("eventId",mDataList.get(position).getId()).putExtra("from",eventTypeStr));
            }
        }
    }
    /**
     * Handles the AGAIN_ADD_ORDER broadcast by emptying the list and calling
     * mPullRecycler.setFirstRefresh.
     */
    private class MyReceiver extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent intent) {
            mDataList.clear();
            mPullRecycler.setFirstRefresh();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs before onDetach, so getActivity still returns the host that initView
        // registered with.
        getActivity().unregisterReceiver(myReceiver);
    }
}
