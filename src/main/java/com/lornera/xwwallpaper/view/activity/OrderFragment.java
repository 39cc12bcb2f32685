/*
 * Shows a paged list of orders fetched from api/order/all: pending orders by default, or completed
 * ones when the fragment is created with from set to "history". initView reads the from argument
 * and registers a receiver for the ORDER_REFRESH broadcast, which onDestroy unregisters. initData
 * then sets up the add button and toolbar according to permission and mode. Pull-to-refresh and
 * load-more both go through onPullRefresh into getByStatusOrderData, whose callback appends parsed
 * beans to mDataList and sets pageFlag to decide whether another page may be requested. Reloads
 * also come from the static isneedRefresh flag on resume and from a successful return from
 * AddOrderActivity.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;
import com.lornera.xwwallpaper.domain.MainOrderParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.activity.order.HistoryOrderActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.ItemOrderView;
import com.lornera.xwwallpaper.view.widget.RippleView;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class OrderFragment extends BaseListFragment<MainOrderParserBean> implements ITabFragmentListener {

    MyReceiver myReceiver;
    /**
     * Public and static, so any code can ask the next onResume to reload; onResume sets it back to
     * false whether or not a reload ran.
     */
    public static boolean isneedRefresh = false;

    private RippleView btnAdd;
    /**
     * Page number sent with each request, starting at 1; load-more increments it and a failed
     * load-more steps it back.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * True only when the last page came back full (pageSize items), so more may exist; load-more
     * is refused while it is false, including before any response arrives.
     */
    private boolean pageFlag = false;
    /**
     * Mode read from the arguments: "history" means completed orders with a fixed title and back
     * button; any other value, including empty, means pending orders.
     */
    private String from = "";
    /**
     * Stores from in the arguments bundle so it survives fragment recreation; initView reads it
     * back.
     */
    public static OrderFragment newInstance(String from){
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString("from",from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_order,container,false);
    }

    @Override
    protected void initView() {
        super.initView();
        btnAdd=$(R.id.btn_add);
        if (getArguments()!=null){
            from = getArguments().getString("from");
        }

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ORDER_REFRESH");
        // Registered on the host activity rather than the fragment; onDestroy unregisters this
        // same instance.
        getActivity().registerReceiver(myReceiver, intentFilter);

    }

    @Override
    protected void initData() {
        super.initData();

        // Without order permission the add button is hidden and never gets a click listener.
        if(!Utility.hasOrderPermission(getActivity())){
            btnAdd.setVisibility(View.GONE);
        }else {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Request code 1001 is matched in onActivityResult to reload the list after an
                    // order is added.
                    startActivityForResult(new Intent(getActivity(),AddOrderActivity.class),1001);
                }
            });
        }

        // Normal mode gets search and history buttons; history mode gets a title and back button,
        // and the add button is hidden even when permission allows it.
        if(!"history".equals(from)){
            showRightSideLeftBtn(R.mipmap.ic_search_two, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), MainSearchActivity.class)
                            .putExtra("from", MainSearchActivity.searchFrom.from_order.toString()));

                }
            });
            showRightBtn(R.mipmap.ic_history, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), HistoryOrderActivity.class));
                }
            });
        }else {
            setTitle("已审核");
            showBackBtn();
            btnAdd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        Logger.I("wshy", "isneedRefresh : " + isneedRefresh);
        // The flag is cleared even when the recycler is null, so a request made before the list
        // exists is dropped rather than kept.
        if (mPullRecycler != null && isneedRefresh) {
            mPullRecycler.onRefresh();
        }
        isneedRefresh = false;
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.I("wshy", "订单 code :" + requestCode);
        // Only RESULT_OK with code 1001 reloads; cancelled adds and other codes go straight to the
        // superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //添加订单回调
                case 1001:
                    if (mPullRecycler != null) {
                        mPullRecycler.onRefresh();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPullRefresh(int action) {
        // A pull refresh empties and redraws the list before fetching page 1, and re-enables
        // load-more after an earlier no-more-data state.
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            mPullRecycler.setIsCanLoadMore(true);
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            page=1;
            getByStatusOrderData(page);
        }else if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH){
            // Example: page 1 returned 20 items, so pageFlag is true and this asks for page 2; had
            // it returned 12, this branch ends the animation in the no-more-data state instead.
            if (pageFlag) {
                page++;
                getByStatusOrderData(page);
            } else {
                // 没有数据，关闭动画
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }

        }
    }

    /**
     * The page parameter shadows the field; the callback decrements the field by its qualified
     * name so a failed page can be requested again.
     */
    private void getByStatusOrderData(int page){
        try {
            RequestBean bean=new RequestBean();
            LinkedHashMap<String,Object>map=new LinkedHashMap<>();

            // The server filters by state, so the same endpoint serves both the pending and the
            // history list.
            if("history".equals(from)){
                map.put("orderState","completed");
            }else {
                map.put("orderState","pending");
            }
            map.put("page",page);
            map.put("size",pageSize);
            bean.setContext(getActivity());
            bean.setRequestDataMap(map);
            bean.setRequestUrl("api/order/all");
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // The animation is stopped first so it ends on success, on parse failure and
                    // on error alike.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK&&Utility.isNotNull(json)) {
                        try {
                            // The body must be a top-level JSON array; each element is converted
                            // with Gson and appended after the rows already shown.
                            JSONArray jsonArray=new JSONArray(json);
                            if(jsonArray!=null&&jsonArray.length()>0){
                                for(int i=0;i<jsonArray.length();i++){
                                    MainOrderParserBean entity= new Gson().fromJson(jsonArray.get(i).toString(), MainOrderParserBean.class);
                                    mDataList.add(entity);
                                }
                                baseAdapter.notifyDataSetChanged();
                            }

                            // A page of exactly pageSize items allows another load-more; fewer
                            // items, or an empty array, stops paging.
                            if (jsonArray != null && jsonArray.length() == pageSize) {
                                pageFlag = true;
                            } else {
                                pageFlag = false;
                            }
                            // The empty-state view depends on the whole accumulated list, so an
                            // empty later page keeps earlier rows visible.
                            if (mDataList == null || mDataList.size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            } else {
                                tv_noData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A parse failure on a later page steps the field back so the same
                            // page is requested next time; page 1 is never decremented.
                            if (page > 1) {
                                OrderFragment.this.page--;
                            }
                            e.printStackTrace();
                        }
                    } else {
                        // Non-200 or empty replies leave mDataList and pageFlag as they were, and
                        // step a load-more's page back, so the next load asks for it again.
                        if (page > 1) {
                            OrderFragment.this.page--;
                        }
                        Utility.judgeStatusCode(getActivity(),statusCode, json);
                    }
                }
            },true);

        } catch (Exception e) {
            // Exceptions thrown while building or sending the request only stop the animation;
            // page and pageFlag keep their values.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order,parent,false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder{
        private ItemOrderView orderView;
        public ViewHolder(View itemView) {
            super(itemView);
            orderView= itemView.findViewById(R.id.mItemOrderView);
        }

        @Override
        public void bind(int position) {
            // Captured as final so the click listener opens the order this holder was last bound
            // to.
            final MainOrderParserBean entity=mDataList.get(position);
            orderView.setUpData(mDataList.get(position).getTotalPrice(),entity);
            orderView.setOnClickDetaileBtnListener(new ItemOrderView.OnClickDetaileBtnListener() {
                @Override
                public void onClick() {
                    // Passes the order id and this fragment's from value to the detail screen.
                    getActivity().startActivity(new Intent(getActivity(), NewOrderDetaileActivity.class).putExtra("orderId", entity.getId()).putExtra("from", from));
                }
            });
        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }
    @Override
    public void doWhenActive() {

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, on the same activity.
        getActivity().unregisterReceiver(myReceiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The broadcast hands the reload to the pull list's first-refresh path instead of
            // calling getByStatusOrderData directly.
            mPullRecycler.setFirstRefresh();
        }
    }

}
