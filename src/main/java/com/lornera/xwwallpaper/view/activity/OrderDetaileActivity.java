/*
 * Displays one order, named by the "orderId" intent extra, by fetching its summary and then its
 * goods from the server and filling the bound views. initData stores the id and starts
 * getBaseData; its success callback runs onBindView, which fills the text views and starts
 * getGoodsInfoData, whose callback parses a JSON array into goodsData and refreshes the goods
 * adapter. The raw goods JSON and the order id are kept in fields and passed to the back-order
 * screen when its button is tapped. A broadcast receiver registered in initView and unregistered
 * in onDestroy reveals the back-order list link when an "AGAIN_ADD_ORDER" broadcast arrives.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.adapter.GoodsInfoAdapter;
import com.lornera.xwwallpaper.control.adapter.LogisticsInfoAdapter;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;
import com.lornera.xwwallpaper.domain.OrderDetaileBaseInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the details of a single order.
 */
public class OrderDetaileActivity extends BaseAppCompatActivity {

	@Bind(R.id.order_detaile_tv_orderNum)
	TextView tv_orderNum;
	@Bind(R.id.order_detaile_tv_xiaOrderTime)
	TextView tv_xiaOrderTime;
	@Bind(R.id.order_detaile_tv_xiaOrderAccount)
	TextView tv_xiaOrderAccount;
	@Bind(R.id.order_detaile_tv_customerNum)
	TextView tv_customerNum;
	@Bind(R.id.order_detaile_tv_customerName)
	TextView tv_customerName;
	@Bind(R.id.order_detaile_tv_adress)
	TextView tv_adress;
	@Bind(R.id.order_detaile_tv_gatherPeople)
	TextView tv_gatherPeople;
	@Bind(R.id.order_detaile_tv_tel)
	TextView tv_tel;
	@Bind(R.id.order_detaile_tv_payMethod)
	TextView tv_payMethod;
	@Bind(R.id.order_detaile_tv_balance)
	TextView tv_balance;
	@Bind(R.id.order_detaile_tv_orderStatus)
	TextView tv_orderStatus;
	@Bind(R.id.order_detaile_tv_isHasBack)
	TextView tv_isHasBack;
	@Bind(R.id.order_detaile_tv_rebate)
	TextView tv_isRebate;
	@Bind(R.id.goods_info_UnScrollListView)
	UnScrollListView goodsInfoListView;
	@Bind(R.id.delever_goods_tv_require)
	TextView deleverGoodsTvRequire;
	@Bind(R.id.logistics_info_UnScrollListView)
	UnScrollListView logisticsListView;
	
	@Bind(R.id.order_detaile_scrollView)
	ScrollView scrollView;
	
	private TextView tv_applyBackOrder;
	@Bind(R.id.order_detaile_tv_lookBackList)
	TextView tv_lookBackOrderList;
	@Bind(R.id.order_detaile_tv_lookRebate)
	TextView tv_lookRebate;
	private List<GoodsInfoParserBean> goodsData;
	private GoodsInfoAdapter goodsInfoAdapter;
	private LogisticsInfoAdapter logisticsInfoAdapter;
	/**
	 * Registered in initView and unregistered in onDestroy; the two calls must stay paired.
	 */
	private BackOrderSuccessReceiver backOrderSuccessReceiver;

	/**
	 * Starts empty so the isNull checks before each request catch a missing id.
	 */
	private String orderId = "";
	
	/**
	 * Stays empty until the goods request succeeds, and the apply-back-order click is ignored
	 * until then.
	 */
	private String goodsJson = "";

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_order_detaile);
	}

	@Override
	protected void initView() {
		// The activity itself is the listener, so this view is handled by the same onClick switch
		// as the annotated ones.
		tv_applyBackOrder = $(R.id.order_detaile_apply_backOrder);
		tv_applyBackOrder.setOnClickListener(this);
		// Item taps only move the logistics adapter's highlighted position; no other screen is
		// opened.
		logisticsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				logisticsInfoAdapter.setCurrentPosition(position);
			}
		});
		
		backOrderSuccessReceiver = new BackOrderSuccessReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("AGAIN_ADD_ORDER");
		// Listens for the "AGAIN_ADD_ORDER" action so the back-order state can change without
		// reloading the order.
		registerReceiver(backOrderSuccessReceiver, intentFilter);
		
	}

	@Override
	protected void initData() {
		showBackBtn();
		setTitle("\u8ba2\u5355\u660e\u7ec6");
		// Created up front so the goods adapter and the goods callback share one list instance.
		goodsData = new ArrayList<GoodsInfoParserBean>();
		if(getIntent().hasExtra("orderId")){
			orderId = getIntent().getStringExtra("orderId");
			// The goods callback calls notifyDataSetChanged on goodsInfoAdapter, so the adapter
			// must exist before that callback runs.
			getBaseData();
			goodsInfoAdapter = new GoodsInfoAdapter(goodsData);
			goodsInfoListView.setAdapter(goodsInfoAdapter);
			logisticsInfoAdapter = new LogisticsInfoAdapter();
			logisticsListView.setAdapter(logisticsInfoAdapter);
		}else{
			// Without the extra, no request is made and no adapters are attached, so the lists
			// stay empty.
			showToastShort("\u7f3a\u5c11\u8ba2\u5355Id");
		}
		
	}

	/**
	 * Only the two annotated ids arrive through the binder; order_detaile_apply_backOrder arrives
	 * through the listener set in initView.
	 */
	@OnClick({R.id.order_detaile_tv_lookBackList,R.id.order_detaile_tv_lookRebate})
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.order_detaile_tv_lookBackList:
			startActivity(new Intent(this, BackOrderListActivity.class).putExtra("ORDER_ID", orderId));
			break;
		case R.id.order_detaile_tv_lookRebate:
			startActivity(new Intent(this, RebateActivity.class));
			break;
		case R.id.order_detaile_apply_backOrder:
			// Both the raw goods JSON and the order id are forwarded, so the back-order screen
			// works from the goods already loaded here.
			if(Utility.isNotNull(goodsJson))
				startActivity(new Intent(this, BackOrderActivity.class).putExtra("KEY_JSON", goodsJson).putExtra("ORDER_ID", orderId));
			break;
		}
	}
	
	/**
	 * Loads the order's base information.
	 */
	private void getBaseData() {
		try {
			RequestBean request = new RequestBean(); 
			// A null or empty id ends the call after a toast, with no request sent.
			if(Utility.isNull(orderId)){
				showToastShort("\u8ba2\u5355Id\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}else{
				request.setContext(this);
				request.setHttpType(2);
				request.setNeedEncrypting(false);
				request.setRequestUrl("api/order/"+orderId);
				request.setParseClass(OrderDetaileBaseInfoParserBean.class);
				serverDataManager.getDataFromServerHttpGet(request, new DataCallback<OrderDetaileBaseInfoParserBean>() {
					@Override
					public void processData(int statusCode,OrderDetaileBaseInfoParserBean result,String json) {
						// Only an HTTP 200 with a parsed bean fills the views; anything else goes
						// to Utility.judgeStatusCode with the raw JSON.
						if(statusCode==HttpURLConnection.HTTP_OK && result!=null){
							onBindView(result);
						}else{
							if(Utility.judgeStatusCode(OrderDetaileActivity.this, statusCode, json)){
								
							}
						}
					}
				},false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the views with the order's base information.
	 */
	private void onBindView(OrderDetaileBaseInfoParserBean baseInfo) {
		
		// The goods request starts as soon as the base info arrives, so both sections load
		// together on every successful base fetch.
		getGoodsInfoData();
		
		tv_orderNum.setText("\u8ba2\u5355\u53f7\uff1a"+(Utility.isNull(baseInfo.getId())?"":baseInfo.getId()));
		tv_xiaOrderTime.setText("\u4e0b\u5355\u65f6\u95f4\uff1a"+ Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(baseInfo.getCreateTime())));
		tv_xiaOrderAccount.setText("\u4e0b\u5355\u8d26\u53f7\uff1a"+(Utility.isNull(baseInfo.getAccountName())?"":baseInfo.getAccountName()));
		
		// A missing account or address object shows "--" placeholders instead of failing on a null
		// dereference.
		if(baseInfo.getAccount()!=null){
			tv_customerNum.setText("\u5ba2\u6237\u7f16\u53f7\uff1a"+baseInfo.getAccount().getCustomerId());
			tv_customerName.setText("\u5ba2\u6237\u540d\u79f0\uff1a"+(Utility.isNull(baseInfo.getAccount().getAccountName())?"":baseInfo.getAccount().getAccountName()));
		}else{
			tv_customerNum.setText("\u5ba2\u6237\u7f16\u53f7\uff1a--");
			tv_customerName.setText("\u5ba2\u6237\u540d\u79f0\uff1a--");
		}
		if(baseInfo.getAddress()!=null){
			tv_adress.setText("\u4ea4\u8d27\u5730\u70b9\uff1a"+ (Utility.isNull(baseInfo.getAddress().getContractAddress())?"":baseInfo.getAddress().getContractAddress()));
			tv_gatherPeople.setText("\u6536\u8d27\u4eba\uff1a"+ (Utility.isNull(baseInfo.getAddress().getContractPerson())?"":baseInfo.getAddress().getContractPerson()));
			tv_tel.setText("\u8054\u7cfb\u7535\u8bdd\uff1a"+ (Utility.isNull(baseInfo.getAddress().getContractPhone())?"":baseInfo.getAddress().getContractPhone()));
		}else{
			tv_adress.setText("\u4ea4\u8d27\u5730\u70b9\uff1a--");
			tv_gatherPeople.setText("\u6536\u8d27\u4eba\uff1a--");
			tv_tel.setText("\u8054\u7cfb\u7535\u8bdd\uff1a");
		}
		tv_payMethod.setText("\u5ba2\u6237\u7ed3\u6b3e\u65b9\u5f0f\uff1a--");
		tv_balance.setText("\u53ef\u7528\u4f59\u989d\uff1a"+baseInfo.getTotalPrice());
		
		tv_orderStatus.setText("\u8ba2\u5355\u72b6\u6001\uff1a"+ (Utility.isNull(baseInfo.getState())?"":baseInfo.getState()));
		
		// A positive return count both marks the order as having back orders and shows the link to
		// their list; zero hides it with GONE.
		if(baseInfo.getReturnCount()>0)
		{
			tv_isHasBack.setText("\u662f\u5426\u6709\u9000\u5355\uff1a\u6709");
			tv_lookBackOrderList.setVisibility(View.VISIBLE);
		}else{
			tv_isHasBack.setText("\u662f\u5426\u6709\u9000\u5355\uff1a\u65e0");
			tv_lookBackOrderList.setVisibility(View.GONE);
		}
		// The same rule for rebates: a positive count reveals the rebate link.
		if(baseInfo.getRebateCount()>0)
		{
			tv_isRebate.setText("\u662f\u5426\u6709\u8fd4\u5229\uff1a\u6709");
			tv_lookRebate.setVisibility(View.VISIBLE);
		}else{
			tv_isRebate.setText("\u662f\u5426\u6709\u8fd4\u5229\uff1a\u65e0");
			tv_lookRebate.setVisibility(View.GONE);
		}
		
		deleverGoodsTvRequire.setText(Utility.isNull(baseInfo.getOrderRequire())?"":baseInfo.getOrderRequire());
	}

	
	/**
	 * Loads the goods of the order; the raw JSON is kept for the back order screen.
	 */
	private void getGoodsInfoData() {
		try {
			// Clearing first means a repeated load replaces the goods rather than appending
			// duplicates.
			goodsData.clear();
			RequestBean request = new RequestBean(); 
			if(Utility.isNull(orderId)){
				showToastShort("\u8ba2\u5355Id\u4e0d\u80fd\u4e3a\u7a7a");
				return;
			}else{
				request.setContext(this);
				request.setHttpType(2);
				request.setNeedEncrypting(false);
				request.setRequestUrl("api/order/OrderDetail/"+orderId);
				serverDataManager.getDataFromServerHttpGet(request, new DataCallback() {
					@Override
					public void processData(int statusCode,Object result,String json) {
						if(statusCode==HttpURLConnection.HTTP_OK && Utility.isNotNull(json)){
							// Saved before parsing, so a response that fails to parse still
							// enables the apply-back-order button.
							goodsJson = json;
							JSONArray array;
							try {
								// The body must be a top-level JSON array; each element is handed
								// to Gson separately as its own string.
								array = new JSONArray(json);
								// An empty array leaves goodsData empty and skips the adapter
								// refresh.
								if(array!=null && array.length()>0)
								{
									for(int i=0;i<array.length();i++)
									{
										Gson g = new Gson();
										GoodsInfoParserBean bean = g.fromJson(array.get(i).toString(), GoodsInfoParserBean.class);
										OrderDetaileActivity.this.goodsData.add(bean);
									}
									goodsInfoAdapter.notifyDataSetChanged();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}else{
							if(Utility.judgeStatusCode(OrderDetaileActivity.this, statusCode, json)){
							
							}
						}
					}
				},false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initView.
		unregisterReceiver(backOrderSuccessReceiver);
	}
	
	
	/**
	 * Inner class so it can change the activity's views directly when the broadcast arrives.
	 */
	public class BackOrderSuccessReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only while the link is hidden, so a repeated broadcast changes nothing further.
			if("AGAIN_ADD_ORDER".equals(intent.getAction()) && tv_lookBackOrderList.getVisibility()==View.GONE)
			{
				tv_lookBackOrderList.setVisibility(View.VISIBLE);
				tv_isHasBack.setText("\u662f\u5426\u6709\u9000\u5355\uff1a\u6709");
			}
		}
		
	}
}
