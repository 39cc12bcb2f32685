/*
 * Shows one order's details as a collapsing header over five tabbed pages, driven by an "orderId"
 * intent extra. When that extra is present, two requests go out through getDataFromServerHttpGet.
 * The base-info response fills the header text, keeps the raw JSON in detaileJson and builds tabs
 * that all share that JSON. The goods response fills returnData. The floating button opens a
 * dialog for either a return or an add-order screen. The return path first asks the server whether
 * the whole order can be cancelled directly, and only on a confirmed "true" sends every line in
 * returnData as one return request.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.BackOrderRightBean;
import com.lornera.xwwallpaper.domain.ClassNameEntity;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;
import com.lornera.xwwallpaper.domain.OrderDetaileBaseInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseCollapsingActivity;
import com.lornera.xwwallpaper.view.activity.order.OrderDetaileAllFragment;
import com.lornera.xwwallpaper.view.activity.order.OriginalOrderDetaileActivity;
import com.lornera.xwwallpaper.view.widget.CustomDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 订单详情，依据fragment和viewpager实现
 */

public class NewOrderDetaileActivity extends BaseCollapsingActivity {
    private final String TAG = NewOrderDetaileActivity.class.getSimpleName();

    private TextView tv_orderNo;
    private TextView tv_time;
    private TextView tv_HuoHaoNum;
    private TextView tv_SPNum;
    private TextView tv_orderPersion;
    private Button btn_look;

    /**
     * Created once in initView and reused on every floating-button tap, so each tap shows the same
     * dialog instance again.
     */
    private CustomDialog cusDialog;
    //详情基本数据传递过来的Id
    private String orderId = "";
    //详情基本数据
    private String detaileJson = "";
    private FloatingActionButton actionButton;

    /**
     * Written only by getGoodsInfoData and read only by returnOrder, so a return confirmed before
     * the goods response arrives finds the list empty and shows the no-data toast instead of
     * sending anything.
     */
    private ArrayList<GoodsInfoParserBean.OrderDetailBean> returnData;

    //主布局页面
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_new_order_detaile);
    }

    //headView页面
    @Override
    protected void setHeaderContentView() {
        mHeaderContentView = LayoutInflater.from(this).inflate(R.layout.include_new_order_detaile, null, false);
    }

    //添加Fragments
    @Override
    protected void addFragments() {//所有的fragment公用同一个json
        // Without the extra, orderId stays "", no request is made and no tab is ever added, so the
        // pager stays empty and btn_look never reacts.
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
            getBaseData();//获取详情基本数据
            getGoodsInfoData();//获取详情表格数据
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //顶部详情布局
        tv_orderNo = findViewById(R.id.new_order_detaile_tv_orderNum);
        tv_time = findViewById(R.id.new_order_detaile_tv_time);
        tv_HuoHaoNum = findViewById(R.id.new_order_detaile_tv_huohaoNum);
        tv_SPNum = findViewById(R.id.new_order_detaile_tv_SPNum);
        tv_orderPersion = findViewById(R.id.new_order_detaile_tv_orderPerson);
        btn_look = findViewById(R.id.btn_look);
        // The activity itself listens to both buttons, and onClick dispatches on the clicked
        // view's id.
        btn_look.setOnClickListener(this);
        actionButton = $(R.id.fab_add);
        actionButton.setOnClickListener(this);
        cusDialog = new CustomDialog(this);
    }

    @Override
    protected void initData() {
        setTitle("订单详情");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_add:
                // The first listener starts the direct-cancel check, and the second opens
                // AddOrderActivity for this same orderId; each one dismisses the dialog after
                // acting.
                cusDialog.showReturnOrAddDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCanDirectCancel();
                        cusDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(NewOrderDetaileActivity.this,
                                AddOrderActivity.class)
                                .putExtra("orderId", orderId));
                        cusDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_look:
                // detaileJson is set only after a successful base-info response, so a tap before
                // then, or after a failed load, does nothing. The "tag" extra names this screen to
                // the opened activity.
                if (!Utility.isNull(detaileJson) && !Utility.isNull(orderId))
                    startActivity(new Intent(this, OriginalOrderDetaileActivity.class).putExtra("KEY_JSON", detaileJson).putExtra("orderId", orderId).putExtra("tag", "NewOrderDetaileActivity"));
                break;
        }
    }

    /**
     * 获取详情基本数据.
     */
    private void getBaseData() {
        try {
            RequestBean bean = new RequestBean();
            // Guards the URL: with an empty id the request would go to "api/order/" with no order.
            if (Utility.isNull(orderId)) {
                showToastShort("订单Id不能为空");
            } else {
                bean.setContext(this);
                bean.setHttpType(2);
                bean.setNeedEncrypting(false);
                bean.setRequestUrl("api/order/" + orderId);
                bean.setParseClass(OrderDetaileBaseInfoParserBean.class);
                serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<OrderDetaileBaseInfoParserBean>() {
                    @Override
                    public void processData(int statusCode, OrderDetaileBaseInfoParserBean baseInfo, String json) {
                        // Tabs and header are built only for a 200 status with a parsed bean. Any
                        // other case goes to judgeStatusCode, and both branches of its result are
                        // empty, so the page keeps no tabs.
                        if (statusCode == HttpURLConnection.HTTP_OK && baseInfo != null) {
                            // Kept as the raw response text so btn_look can hand the unparsed JSON
                            // to OriginalOrderDetaileActivity.
                            detaileJson = json;
                            //添加各个标签页
                            fragments.add(new ClassNameEntity(OrderDetaileAllFragment.newInstance(orderId, Utility.from.all.toString(), json), "全部"));
                            fragments.add(new ClassNameEntity(OrderDetaileAllFragment.newInstance(orderId, Utility.from.audit.toString(), json), "审核"));
                            fragments.add(new ClassNameEntity(OrderDetaileAllFragment.newInstance(orderId, Utility.from.newadd.toString(), json), "新增"));
                            fragments.add(new ClassNameEntity(OrderDetaileAllFragment.newInstance(orderId, Utility.from.returns.toString(), json), "退单"));
                            fragments.add(new ClassNameEntity(OrderDetaileAllFragment.newInstance(orderId, Utility.from.logistics.toString(), json), "物流"));
                            // Must run after all five entries are added so the pager adapter sees
                            // every page; the tab strip is then linked to the pager.
                            setupViewPager(mViewPager);
                            mTabLayout.setupWithViewPager(mViewPager);
                            //绑定数据
                            onBindView(baseInfo);
                        } else {
                            if (Utility.judgeStatusCode(NewOrderDetaileActivity.this, statusCode, json)) {
                            } else {
                            }
                        }
                    }
                }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定订单详情基本数据
     *
     * @param baseInfo
     */
    private void onBindView(OrderDetaileBaseInfoParserBean baseInfo) {
        // A null or empty id or account name is shown as an empty value after its label rather
        // than as "null"; the two totals are turned into text by concatenation with "".
        tv_orderNo.setText("订单号：" + (Utility.isNull(baseInfo.getId()) ? "" : baseInfo.getId()));
        // createTime is formatted with the given pattern by Utility.transferLongToDate.
        tv_time.setText(Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", baseInfo.getCreateTime()));
        tv_HuoHaoNum.setText("" + baseInfo.getTotalNo());
        tv_SPNum.setText("" + baseInfo.getTotalAmount());
        tv_orderPersion.setText("下单人：" + (Utility.isNull(baseInfo.getAccountName()) ? "" : baseInfo.getAccountName()));
    }

    /**
     * 判断订单是否可以直接撤销
     */
    private void isCanDirectCancel() {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setHttpType(3);
            bean.setNeedSetCookie(true);
            bean.setNeedEncrypting(false);
            bean.setRequestUrl("api/order/canDirectCancel/" + orderId);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // The body is compared as plain text. "true" asks for confirmation in a
                    // snackbar and calls returnOrder only on "确定". "false" opens BackOrderActivity
                    // under the key "ORDER_ID", which differs from the "orderId" key used
                    // elsewhere. Any other body does nothing.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if ("true".equals(json)) {//可以直接撤销
                            showLongSnackBar(actionButton, "您确定要撤销整个订单？", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    returnOrder();
                                }
                            });
                        } else if ("false".equals(json)) {//不可直接撤销，进入退单页面
                            startActivity(new Intent(NewOrderDetaileActivity.this,
                                    BackOrderActivity.class)
                                    .putExtra("ORDER_ID", orderId));
                        }
                    } else {
                        if (Utility.judgeStatusCode(NewOrderDetaileActivity.this, statusCode, json)) {
                        } else {
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用于退单的商品详情数据
     */
    private void getGoodsInfoData() {
        try {
            // Replaced before the request so a repeat call never appends to old entries; it stays
            // empty when orderId is empty or the response fails.
            returnData = new ArrayList<>();
            RequestBean bean = new RequestBean();
            if (Utility.isNull(orderId)) {
                showToastShort("订单Id不能为空");
            } else {
                bean.setContext(this);
                bean.setHttpType(2);
                bean.setNeedEncrypting(false);
                bean.setRequestUrl("api/order/detail/" + orderId);
                serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                    @Override
                    public void processData(int statusCode, Object result, String json) {
                        if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                            try {
                                // The response must be a JSON array; each element is parsed on its
                                // own with Gson. A bad element ends the loop in the catch below,
                                // so entries parsed before it stay in returnData.
                                JSONArray jsonArray = new JSONArray(json);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        GoodsInfoParserBean.OrderDetailBean entity = new Gson().fromJson(jsonArray.get(i).toString(), GoodsInfoParserBean.OrderDetailBean.class);
                                        returnData.add(entity);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (Utility.judgeStatusCode(NewOrderDetaileActivity.this, statusCode, json)) {
                            } else {
                            }
                        }
                    }
                }, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退单
     */
    private void returnOrder() {
        try {
            // Each goods line is copied field by field into a return line with its full amount,
            // spot and futures quantities, so the request returns the entire order; a null or
            // empty queue name is sent as "".
            BackOrderRightBean returnRequest = new BackOrderRightBean();
            List<BackOrderRightBean.ReturnListBean> returnList = new ArrayList<>();
            if (returnData != null && returnData.size() > 0) {
                for (int i = 0; i < returnData.size(); i++) {
                    BackOrderRightBean.ReturnListBean returnBean = new BackOrderRightBean.ReturnListBean();
                    GoodsInfoParserBean.OrderDetailBean entity = returnData.get(i);
                    returnBean.setAmount(entity.getAmount());
                    returnBean.setCargoId(entity.getCargoId());
                    returnBean.setCategoryName(entity.getCategoryName());
                    returnBean.setCargoNo(entity.getCargoNo());
                    returnBean.setQueueName(Utility.isNull(entity.getQueueName()) ? "" : entity.getQueueName());
                    returnBean.setPrice(entity.getPrice());
                    returnBean.setSpotAmount(entity.getSpotAmount());
                    returnBean.setFuturesAmount(entity.getFuturesAmount());
                    returnList.add(returnBean);
                }
                returnRequest.setReturnList(returnList);
                // The whole request object is serialised by Gson and sent as the body through
                // getDataFromServer rather than the HttpGet variant used for the loads above.
                String requestJson = new Gson().toJson(returnRequest);
                RequestBean bean = new RequestBean();
                bean.setContext(this);
                bean.setNeedSetCookie(true);
                bean.setNeedEncrypting(false);
                bean.setHttpType(3);
                bean.setRequestUrl("api/order/myReturn/" + orderId);
                bean.setRequestJson(requestJson);
                serverDataManager.getDataFromServer(bean, new DataCallback() {
                    @Override
                    public void processData(int statusCode, Object result, String json) {
                        // On 200 the screen closes right after the toast; other statuses go only
                        // to judgeStatusCode, and the screen stays open.
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            showToastShort("退单成功");
                            NewOrderDetaileActivity.this.finish();
                        } else {
                            if (Utility.judgeStatusCode(NewOrderDetaileActivity.this, statusCode, json)) {
                            }
                        }
                    }
                }, false);
            } else {
                // Reached when the goods response has not arrived, failed, or held an empty array.
                showToastShort("没有退单数据!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
