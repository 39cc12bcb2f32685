/*
 * Shows the line items of one order for one audit type, read from the arguments that newInstance
 * stores. Each load sends an HTTP GET to api/order/audits with the type and orderId. The items
 * found are added to mDataList. An empty-list message is then chosen by type. Last, a registered
 * callback gets the number of distinct cargo numbers and the summed price. The lifecycle overrides
 * only log under tag "hh", prefixed with the type.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AuditParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 *  已核订的原始单
 */
public class ThroughReviewOrderFragment extends BaseListFragment<AuditParserBean.AuditResultListBean> {

    /**
     * Stays "" until onAttach copies the "type" argument. It is compared against the status enum
     * names to pick the empty-list text.
     */
    private String type = "";
    private String orderId = "";
    private OnChangePriceCallBack callback;
    private Bundle bundle;

    /**
     * The callback is optional. Every callback use below is null-checked, so totals are simply not
     * reported when none is set.
     */
    public void setOnChangePriceListener(OnChangePriceCallBack callback){
        this.callback = callback;
    }


    /**
     * The only place the arguments are filled. A fragment built any other way has no arguments for
     * onAttach to read.
     */
    public static ThroughReviewOrderFragment newInstance(String type,String orderId){
        //数据分别通过getArguments().getXxx()接收

        ThroughReviewOrderFragment fragment = new ThroughReviewOrderFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Reads arguments in onAttach, so type and orderId are set before any view or data code
        // runs.
        orderId = getArguments().getString("orderId");
        type = getArguments().getString("type");
        Logger.I("hh", type+"："+"onAttach");
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is turned off for this list, so loads come from other PullRecycler
        // actions.
        mPullRecycler.setIsCanRefresh(false);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    public void onPullRefresh(int action) {
        // Only a pull-to-refresh empties the list first. Any other action keeps the current items,
        // and the new response is appended after them.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
        }
        getData(type,orderId);
    }

    private void getData(String type,String orderId) {
        try {
            final RequestBean requestBean = new RequestBean(); // 创建一个传输数据
            requestBean.setContext(getActivity()); //设置当前的主Activity
            requestBean.setHttpType(3);// 设置请求类型
            // The server selects rows by the two query parameters, which are appended to the URL
            // as given.
            requestBean.setRequestUrl("api/order/audits?type="+type+"&orderId="+orderId);
            requestBean.setNeedSetCookie(true); //设置是否保存cookie
            requestBean.setNeedEncrypting(false); //设置是否对密码需要加密
            requestBean.setParseClass(AuditParserBean.class);//设置对象
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<AuditParserBean>() {
                @Override
                public void processData(int statusCode, AuditParserBean audit,
                                        String json) {
                    // Ends the recycler's loading state before the status is checked, so both
                    // success and failure release it.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // A null bean, a null list or an empty list adds nothing, and the adapter
                        // is not notified.
                        if (audit != null
                                && audit.getAuditResultList() != null
                                && audit.getAuditResultList().size() > 0) {
                            mDataList.addAll(audit.getAuditResultList());
                            baseAdapter.notifyDataSetChanged();
                        }
                        // The empty message is chosen by matching type against the enum names. A
                        // type that matches none still shows tv_noData, but its text is left as it
                        // was.
                        if (mDataList == null || mDataList.size()==0)
                        {
                            tv_noData.setVisibility(View.VISIBLE);
                            if (type.equals(status.completed.toString()))
                                tv_noData.setText("无通过审核数据");
                            else if (type.equals(status.pending.toString()))
                                tv_noData.setText("无审核中数据");
                            else if (type.equals(status.refused.toString()))
                                tv_noData.setText("无驳回订单数据");

                        }
                        else
                        {
                            tv_noData.setVisibility(View.GONE);
                        }

                        // Quantity counts distinct cargo numbers, while the price sums every row.
                        // For example, rows with cargo numbers A, B and A give quantity 2, and
                        // totalPrice takes in the prices of all three rows.
                        if(callback!=null){
                            double totalPrice = 0;
                            ArrayList<String> cargoNos = new ArrayList<>();//货号
                            if (mDataList != null && mDataList.size() > 0) {
                                for (int i = 0; i < mDataList.size(); i++) {
                                    // The inner scan does not stop at the first match.
                                    // TextUtils.equals treats two nulls as equal, so rows with a
                                    // null cargo number are counted once.
                                    boolean isExist = false;//是否存在
                                    if(cargoNos != null && cargoNos.size() > 0){
                                        for (int j  = 0; j < cargoNos.size(); j++) {
                                            if (TextUtils.equals(cargoNos.get(j), mDataList.get(i).getCargoNo())){
                                                isExist = true;
                                            }
                                        }
                                    }
                                    if (!isExist){
                                        cargoNos.add(mDataList.get(i).getCargoNo());
                                    }
                                    totalPrice = Utility.sum(totalPrice,mDataList.get(i).getTotalPrice());
                                }
                            }
                            callback.changePriceAndAmount(cargoNos.size(),totalPrice);
                        }
                    } else {
                        // On a non-OK status, the totals are reset to zero only when
                        // Utility.judgeStatusCode returns false.
                        if (!Utility.judgeStatusCode(getActivity(), statusCode, json)) {
                            if(callback!=null){
                                callback.changePriceAndAmount(0, 0);

                            }
                        }
                    }
                }

            },true);
        } catch (Exception e) {
            // Any exception while building or sending the request also ends the loading state and
            // reports zero totals.
            e.printStackTrace();
            mPullRecycler.onComplete();
            if(callback!=null){
                callback.changePriceAndAmount(0, 0);
            }
        }

    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_original_order, parent,false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_name,tv_enName,tv_hhNo,tv_isXH,tv_returnNum,tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.bb_name);
            tv_enName = itemView.findViewById(R.id.bb_enName);
            tv_hhNo = itemView.findViewById(R.id.hhName);
            tv_isXH = itemView.findViewById(R.id.isXH);
            tv_returnNum = itemView.findViewById(R.id.returnNum);
            tv_money = itemView.findViewById(R.id.money);
        }

        @Override
        public void bind(int position) {
            // Binds from the shared mDataList, so positions index the same list the request
            // callback appends to.
            AuditParserBean.AuditResultListBean entity = mDataList.get(position);
            if (entity!=null){
                tv_name.setText(Utility.isNull(entity.getCategoryName())?"":entity.getCategoryName());//品名
                tv_hhNo.setText(Utility.isNull(entity.getCargoNo())?"":entity.getCargoNo());//货号
                // The price is shown only for users with the look-price permission. Others see a
                // dash in its place.
                if (Utility.hasLookPricePermission(getActivity())){//判断用户是否有查看价格的权限
                    tv_money.setText("金额："+entity.getPrice()+"元");//金额
                }else {
                    tv_money.setText("金额：-- "+"元");//金额
                }
                // The new-goods or return-order flag is always "--" here.
                tv_isXH.setText("--");//新货或返单标识
                // Shows "x" followed by the amount, then the unit code when it is not null.
                tv_returnNum.setText("x"+entity.getAmount()+(Utility.isNull(entity.getUomCode())?"":entity.getUomCode()));//退货件数

            }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }

    /**
     * These constant names are the type strings this fragment recognises when picking the
     * empty-list message.
     */
    public enum status {
        completed,pending,refused
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.I("hh",type+"："+"onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.I("hh",type+"："+"onViewCreated");
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.I("hh",type+"："+"onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.I("hh",type+"："+"onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.I("hh",type+"："+"isVisibleToUser："+isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.I("hh",type+"："+"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.I("hh",type+"："+"onStop");

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.I("hh",type+"："+"onDestroyView");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.I("hh",type+"："+"onDestroy");
    }

    /**
     * 修改本页明细数量、金额回调
     */
    public interface OnChangePriceCallBack{
        /**
         * quantity is the number of distinct cargo numbers and money is the summed total price.
         * Both are 0 after a failed or rejected request.
         */
        void changePriceAndAmount(int quantity, double money);
    }
}
