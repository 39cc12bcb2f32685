/*
 * Shows one returned order, a header fetched as a parsed object and a goods list parsed by hand
 * from a JSON array. initData reads the ORDER_ID extra and, only when it is present, sends two
 * independent GET requests. Their callbacks fill the header text views and the goods list. The
 * goods adapter wraps the goodsData list created in initView, so the callback adds rows to that
 * same list and then notifies the adapter. The tracking list gets an empty adapter, and nothing in
 * this class fills it.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.adapter.BackOrderInfoAdapter;
import com.lornera.xwwallpaper.control.adapter.BackOrderTrackInfoAdapter;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;
import com.lornera.xwwallpaper.domain.ReturnOrderInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

//退单详情
public class BackOrderDetaileActivity extends BaseAppCompatActivity {

    @Bind(R.id.back_order_detaile_tv_orderNum)
    TextView tv_orderNum;
    @Bind(R.id.back_order_detaile_tv_time)
    TextView tv_time;
    @Bind(R.id.back_order_detaile_tv_backPeople)
    TextView tv_backPeople;
    @Bind(R.id.back_order_detaile_tv_status)
    TextView tv_status;
    @Bind(R.id.back_order_info_mUnScrollListView)
    UnScrollListView backOrderInfo_istView;
    @Bind(R.id.track_info_mUnScrollListView)
    UnScrollListView trackInfo_listView;
    /**
     * The backing list shared with backOrderInfoAdapter. It is cleared and refilled in place and
     * never replaced, so the adapter always reads the current rows.
     */
    private List<GoodsInfoParserBean> goodsData;
    private BackOrderInfoAdapter backOrderInfoAdapter;
    private BackOrderTrackInfoAdapter trackInfoAdapter;
    /**
     * Stays empty until initData copies the ORDER_ID extra. Both request methods refuse to send
     * while Utility.isNull reports it empty.
     */
    private String orderId="";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_back_order_detaile);
    }

    @Override
    protected void initView() {
        goodsData=new ArrayList<>();
        // The adapter is handed the goodsData instance itself, which is why the later
        // goodsData.add calls show up after notifyDataSetChanged.
        backOrderInfoAdapter=new BackOrderInfoAdapter(goodsData);
        backOrderInfo_istView.setAdapter(backOrderInfoAdapter);

        // The tracking adapter gets its own fresh empty list, which no code here ever adds to.
        trackInfoAdapter=new BackOrderTrackInfoAdapter(new ArrayList<>());
        trackInfo_listView.setAdapter(trackInfoAdapter);
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("退单订单");

        // Without the extra, only a toast is shown. No request is sent, and every view keeps its
        // layout text.
        if (!getIntent().hasExtra("ORDER_ID")) {
            showToastShort("orderId出错");
        } else {
            orderId=getIntent().getStringExtra("ORDER_ID");
            // The two requests are sent back to back without waiting for each other. Each callback
            // touches different views, so they may complete in either order.
            getBaseData();
            getGoodsInfoData();
        }
    }

    @Override
    public void onClick(View v) {}

    //获取基本信息
    private void getBaseData(){
        try{
            RequestBean requestBean=new RequestBean();

            // The orderId guard sits inside the request method itself, so an empty id from the
            // extra still produces a toast instead of a request to a path with no id.
            if(Utility.isNull(orderId)){
                showToastShort("订单Id不能为空");
                return;
            }

            requestBean.setContext(BackOrderDetaileActivity.this);
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            // The order id is appended to the path as is, for example "api/order/returnOrder/" +
            // "123".
            requestBean.setRequestUrl("api/order/returnOrder/"+orderId);
            // The parse class tells the data manager which type to build, and that object arrives
            // as orderInfo in processData.
            requestBean.setParseClass(ReturnOrderInfoParserBean.class);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<ReturnOrderInfoParserBean>() {
                @Override
                public void processData(int statusCode, ReturnOrderInfoParserBean orderInfo, String json) {
                    // Only a 200 response with a parsed object fills the header. Every other
                    // outcome goes to Utility.judgeStatusCode, whose result only triggers an early
                    // return, so nothing further happens either way.
                    if ((statusCode == HttpURLConnection.HTTP_OK)
                            && (orderInfo != null)) {
                        onBindView(orderInfo);
                    } else {

                        if (Utility.judgeStatusCode(BackOrderDetaileActivity.this, statusCode,
                                json)) {
                            return;
                        }
                    }
                }
            }, false);
        }catch (Exception e){
            // Exceptions while building or sending the request are only logged, and the header
            // stays unfilled.
            e.printStackTrace();
        }
    }

    //绑定数据到控件上
    private void onBindView(ReturnOrderInfoParserBean orderInfo){
        //订单编号
        tv_orderNum.setText("订单号："+orderInfo.getId());
        //退单时间
        tv_time.setText("退单时间："+Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(orderInfo.getReturnDate())));
        //退单人员
        tv_backPeople.setText("退单人员："+(Utility.isNull(orderInfo.getOrderCreater())?"":orderInfo.getOrderCreater()));
        //申请状态
        tv_status.setText(""+(Utility.isNull(orderInfo.getState())?"":orderInfo.getState()));
    }


    //获取商品信息
    private void getGoodsInfoData(){
        try{
            // Clearing first keeps a repeated call from duplicating rows. The adapter is not told
            // about the clear here, only after new rows are added.
            goodsData.clear();
            RequestBean requestBean=new RequestBean();

            if(Utility.isNull(orderId)){
                showToastShort("订单Id不能为空");
                return;
            }

            requestBean.setContext(BackOrderDetaileActivity.this);
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            // No parse class is set for this request, so the callback works from the raw json
            // string and ignores result.
            requestBean.setRequestUrl("api/order/OrderDetail/"+orderId);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if ((statusCode == HttpURLConnection.HTTP_OK)
                            && Utility.isNotNull(json)) {
                        try{
                            // The body must be a top-level JSON array. Any other body throws
                            // JSONException, which is caught and logged, leaving the list empty.
                            JSONArray jsonArray=new JSONArray(json);
                            if(jsonArray!=null&&jsonArray.length()>0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is converted back to its JSON text and parsed
                                    // with a new Gson into one row. An array of three objects
                                    // yields three rows in the same order.
                                    GoodsInfoParserBean goodsParserInfo=new Gson().fromJson(jsonArray.get(i).toString(),GoodsInfoParserBean.class);
                                    goodsData.add(goodsParserInfo);
                                }
                                // The adapter is notified only when at least one row was added. An
                                // empty array leaves both the list and the adapter untouched.
                                backOrderInfoAdapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {

                        if (Utility.judgeStatusCode(BackOrderDetaileActivity.this, statusCode,
                                json)) {
                            return;
                        }
                    }
                }
            }, false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
