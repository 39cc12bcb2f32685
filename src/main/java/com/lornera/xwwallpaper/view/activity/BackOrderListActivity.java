/*
 * Lists the return orders belonging to one order, 20 at a time, as the user pulls down to refresh
 * or scrolls up to load more. BaseListActivity supplies mDataList, baselistAdapter, mPullRecycler
 * and tv_noData. onPullRefresh chooses the page to request, and getReturnOrderData appends each
 * parsed page to mDataList. The page and pageFlag fields carry paging state between calls:
 * pageFlag is set from each successful response and gates the next load-more, and page is stepped
 * back when a request for a later page fails. Tapping a row's detail button opens
 * BackOrderDetaileActivity with that row's id.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.MainOrderParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.ItemOrderView;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

//退单列表
public class BackOrderListActivity extends BaseListActivity<MainOrderParserBean> {

    /**
     * The one-based number of the most recently requested page. It is reset to 1 on refresh.
     */
    private int page=1;    //当前页
    private int pageSize=20;    //每页数据条数
    /**
     * True only when the last non-empty successful response held exactly pageSize rows. It starts
     * false, so a load-more before any such response reports that there is no more data.
     */
    private boolean pageFlag=false;
    /**
     * Stays empty until initData reads ORDER_ID. It is appended to the request path.
     */
    private String orderId="";

    @Override
    protected void initData() {
        super.initData();

        showBackBtn();
        setTitle("退单列表");

        if (!getIntent().hasExtra("ORDER_ID")) {
            showToastShort("订单Id获取失败!");
        } else {
            orderId=getIntent().getStringExtra("ORDER_ID");
            // Load-more is enabled only when the extra is present. No request is sent from here.
            mPullRecycler.setIsCanLoadMore(true);
        }
    }

    @Override
    public void onPullRefresh(int action) {
        //刷新，获取新数据
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            // Refresh drops the existing rows and restarts at page 1 before the request is sent,
            // so the first page replaces the list rather than being appended to it.
            mDataList.clear();
            page=1;
            getReturnOrderData(page);
        }else if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH){  //上拉加载，获取更多数据
            if(pageFlag){
                // Pre-increment requests the next page, e.g. after page 1 with 20 rows it asks for
                // page 2. A failed request steps the counter back, so the next load asks again.
                getReturnOrderData(++page);
            }else{
                // When the last page was short or empty, the recycler is told there is no more
                // data instead of a request being sent.
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
        // These two calls run right after the request is started, before any response arrives. The
        // callback calls onComplete again and notifies the adapter once rows are added.
        mPullRecycler.onComplete();
        baselistAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot set to false, leaving the RecyclerView to attach
        // it.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order,parent,false);
        return new ViewHolder(view);
    }

    /**
     * A non-static inner class, so bind can read the activity's mDataList directly.
     */
    private class ViewHolder extends BaseViewHolder {

        private ItemOrderView orderView;

        public ViewHolder(View itemView) {
            super(itemView);
            orderView= itemView.findViewById(R.id.mItemOrderView);
        }

        @Override
        public void bind(final int position) {
            MainOrderParserBean data=mDataList.get(position);
            if(data!=null){
                // A null row leaves the view showing whatever it last held, but the click listener
                // below is still set.
                orderView.setUpData(data.getTotalPrice(),data);
            }

            // The listener is replaced on every bind, so a recycled view opens the row at the
            // position it was last bound to. That row's id is read from mDataList at click time,
            // not at bind time.
            orderView.setOnClickDetaileBtnListener(new ItemOrderView.OnClickDetaileBtnListener() {
                @Override
                public void onClick() {
                    startActivity(new Intent(BackOrderListActivity.this, BackOrderDetaileActivity.class)
                            .putExtra("ORDER_ID",mDataList.get(position).getId()));
                }
            });


        }

        @Override
        public void OnItemClick(View view, int position) {}

        @Override
        protected void onLongClick(View itemView, int position) {}
    }

    /**
     * 获取退货单
     */
    private void getReturnOrderData(int page){
        try{

            RequestBean requestBean=new RequestBean();

            // LinkedHashMap keeps the insertion order, so page always comes before size.
            LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<String, Object>();
            paramsMap.put("page", page);
            paramsMap.put("size", pageSize);

            requestBean.setContext(this);
            requestBean.setRequestDataMap(paramsMap);
            requestBean.setRequestUrl("api/order/returnOrders/"+orderId);
            requestBean.setHttpType(2);
            // Unlike the detail screen's requests, this one asks for cookies to be set.
            requestBean.setNeedSetCookie(true);
            requestBean.setNeedEncrypting(false);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    try{
                        // onComplete runs first so the refresh indicator stops whatever the
                        // outcome of the response.
                        mPullRecycler.onComplete();

                        if ((statusCode == HttpURLConnection.HTTP_OK)
                                && Utility.isNotNull(json)) {
                            JSONArray jsonArray = new JSONArray(json);
                            if (jsonArray != null && jsonArray.length() > 0) {

                                for (int i = 0; i < jsonArray.length();i++) {
                                    MainOrderParserBean order= new Gson().fromJson(jsonArray.get(i).toString(),MainOrderParserBean.class);
                                    mDataList.add(order);
                                }

                                // With pageSize 20, a page of 20 rows allows another load and a
                                // page of 7 ends paging, as does an empty array.
                                if(jsonArray!=null&&jsonArray.length()==pageSize){
                                    pageFlag=true;
                                }else{
                                    pageFlag=false;
                                }
                                baselistAdapter.notifyDataSetChanged();
                            } else {
                                // An empty array ends paging and leaves mDataList as it was.
                                pageFlag=false;
                            }

                            //判断是否有数据
                            if(mDataList==null||mDataList.size()==0){
                                // The no-data view is shown when the list is still empty after a
                                // 200 response, for example when the first page comes back as [].
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Here page is the method's parameter, the page that was requested,
                            // while the field is the one decremented. If page 3 fails, the field
                            // goes from 3 to 2, and the next load-more asks for page 3 again. A
                            // failure on page 1 leaves the field at 1.
                            if(page>1){
                                BackOrderListActivity.this.page--;
                            }

                            //判断是否是登录失效
                            if (Utility.judgeStatusCode(BackOrderListActivity.this, statusCode,
                                    json)) {
                                return;
                            }
                        }
                    }catch (JSONException e){
                        // A body that is not a JSON array steps the counter back the same way and
                        // leaves pageFlag unchanged.
                        if(page>1){
                            BackOrderListActivity.this.page--;
                        }
                        e.printStackTrace();
                    }
                }
            }, true);

        }catch (Exception e){
            // If building or sending the request throws, the refresh indicator is still stopped.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }


}
