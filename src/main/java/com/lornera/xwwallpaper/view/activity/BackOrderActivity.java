/*
 * Shows the goods of one order, fetched from the server by an order id passed in the launching
 * intent, and lets the user build and submit a return request from them. Fetched rows go into
 * dbData, and searchData copies the rows that match the search box into mDataList, which the main
 * list displays, so both lists hold the same row objects. Tapping a row opens a dialog whose
 * callback adds or replaces an entry in rightData, the pending list shown in a right-hand drawer.
 * Each pending entry stores the dbData index of its row, which deleting, clearing and refreshing
 * use to add its amount back. Committing posts rightData and, on success, empties it and sends a
 * broadcast.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.BackOrderRightBean;
import com.lornera.xwwallpaper.domain.GoodsInfoParserBean;
import com.lornera.xwwallpaper.domain.TempReturnListBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.BaselistAdapter;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.lornera.xwwallpaper.view.widget.RightDrawerLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 退单界面
 */

public class BackOrderActivity extends BaseListActivity<GoodsInfoParserBean.OrderDetailBean> {
    private List<GoodsInfoParserBean.OrderDetailBean> dbData;//订单中货物的全部数据
    private TextView right_btn_clear, right_btn_commit;
    private RightDrawerLayout mRightDrawerLayout;
    private RecyclerView mRightRecyclerView;
    /**
     * 存放待退单的数据
     */
    private List<TempReturnListBean> rightData;
    private RightAdapter rightAdapter;

    private ImageView iv_dragView;
    /**
     * Replaced with a new object each time the drag button is repositioned, both here in initView
     * and whenever the drawer reports a drag.
     */
    private LinearLayout.LayoutParams params;
    private View mShadowView;
    private LinearLayout lay_drag;
    /**
     * Stays empty when the intent has no ORDER_ID extra; getGoodsInfoData and commit then stop
     * with a toast instead of sending a request.
     */
    private String orderId = "";
    private EditText et_search;
    private CustomDialog customDialog;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_back_order);
    }

    @Override
    protected void initView() {
        super.initView();
        mRightRecyclerView = $(R.id.right_mRecyclerView);
        right_btn_clear = $(R.id.right_btn_clear);
        right_btn_commit = $(R.id.right_btn_commit);
        mRightDrawerLayout = $(R.id.mRightDrawerLayout);
        iv_dragView = $(R.id.iv_back_order_dragView);
        mShadowView = $(R.id.shadow);
        et_search = $(R.id.returnBack_et_search);
        lay_drag = findViewById(R.id.lay_back_order_dragView);
        //抽屉开关按钮,初始放在屏幕中部
        lay_drag.setOnClickListener(this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin places the button halfway down the area below the status bar. For
        // example, a screen height of 1920, a button width of 100 and a status bar of 80 give
        // (1920 - 100 - 80) / 2 = 870.
        params.setMargins(0, (Utility.getScreenHeight(BackOrderActivity.this) -
                lay_drag.getWidth()- Utility.getStatusBarHeight(this)) / 2, 0, 0);
        lay_drag.setLayoutParams(params);

        //设置按钮的点击事件
        right_btn_clear.setOnClickListener(this);
        right_btn_commit.setOnClickListener(this);
        mShadowView.setOnClickListener(this);

        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rightAdapter = new RightAdapter();
        mRightRecyclerView.setAdapter(rightAdapter);
        // After the drawer is dragged, the button's current top is written back as its margin, so
        // its layout position matches where it now sits.
        mRightDrawerLayout.setDragYPositionListener(new RightDrawerLayout.DragYPositionListener() {
            @Override
            public void setDragYPosition() {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, lay_drag.getTop(), 0, 0);
                lay_drag.setLayoutParams(params);
            }
        });
        customDialog = new CustomDialog(this);
        rightData = new ArrayList<>();
        dbData = new ArrayList<>();
        // The search listeners are attached only when an order id is present; without one, the box
        // never triggers a search.
        if (!getIntent().hasExtra("ORDER_ID")) {
            showToastShort("获取orderId出错!");
        } else {
            orderId = getIntent().getStringExtra("ORDER_ID");
            et_search.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {// 判断是否点击了输入框右侧的搜索图标
                    // Index 2 of the compound drawables is the right-hand one. A release whose x
                    // lies within the icon's width from the right padding edge counts as a tap on
                    // the icon: with width 600, right padding 20 and a 40-wide icon, any x above
                    // 540 searches.
                    Drawable drawable = et_search.getCompoundDrawables()[2];
                    if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getX() > et_search.getWidth()
                                - et_search.getPaddingRight()
                                - drawable.getIntrinsicWidth()) {
                            searchData(et_search.getText().toString().trim());
                        }
                    }
                    // Returning false leaves the event to the EditText, so focus and cursor
                    // placement still work on every touch.
                    return false;
                }
            });

            // Makes the keyboard offer a search key, whose action reaches the listener below.
            et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean isSoftSearch = false;
                    // Only the keyboard's search action is consumed; other actions return false
                    // and get the default handling. The keyboard is hidden before the filter runs.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        isSoftSearch = true;
                        ((InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        searchData(et_search.getText().toString().trim());
                    }
                    return isSoftSearch;
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        showBackBtn();
        setTitle("请选择退单货物");
    }

    @Override
    public void onPullRefresh(int action) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // Both the filtered list and the unfiltered source are emptied before reloading;
            // otherwise the response would be appended to old rows. Pending entries go back to the
            // old rows first, since the reloaded rows come with their full amounts. Other refresh
            // types do nothing here.
            clearRightData();
            mDataList.clear();
            dbData.clear();
            baselistAdapter.notifyDataSetChanged();
            getGoodsInfoData();
        }
    }

    @Override
    public void onClick(View v) {
        // The drag icon's selected state is kept equal to whether the drawer is open, so each
        // branch that opens or closes the drawer also sets it.
        switch (v.getId()) {
            case R.id.shadow:
                mRightDrawerLayout.closeDrawer();
                iv_dragView.setSelected(false);
                break;
            case R.id.lay_back_order_dragView:
                if (mRightDrawerLayout.isOpen()) {
                    mRightDrawerLayout.closeDrawer();
                    iv_dragView.setSelected(false);
                } else {
                    mRightDrawerLayout.openDrawer();
                    iv_dragView.setSelected(true);
                }
                break;
            case R.id.right_btn_clear:
                //清空右侧退单数据
                clearRightData();
                break;
            case R.id.right_btn_commit:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取订单的货物信息
     */
    private void getGoodsInfoData() {
        try {
            RequestBean bean = new RequestBean();
            // Checked again here because onPullRefresh calls this even when no order id was
            // supplied.
            if (Utility.isNull(orderId)) {
                showToastShort("订单Id不能为空");
            } else {

                bean.setContext(this);
                bean.setHttpType(2);
                bean.setNeedEncrypting(false);
                bean.setRequestUrl("api/order/detail/" + orderId);

                // Parsed rows are appended to dbData rather than replacing it, so callers must
                // empty it first, as onPullRefresh does.
                serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                    @Override
                    public void processData(int returnCode, Object result, String returnValue) {
                        // The refresh indicator is stopped before the result is examined, so it
                        // ends on success, on error and on parse failure alike.
                        mPullRecycler.onComplete();
                        if (returnCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(returnValue)) {
                            try {
                                JSONArray jsonArray = new JSONArray(returnValue);
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each array element is converted to a string and parsed
                                        // by Gson on its own; a failure on one element drops it
                                        // and all later elements, because the catch sits outside
                                        // the loop.
                                        GoodsInfoParserBean.OrderDetailBean entity = new Gson().fromJson(jsonArray.get(i).toString(),
                                                GoodsInfoParserBean.OrderDetailBean.class);
                                        dbData.add(entity);
                                    }
                                    // The current search text is reapplied so that, after a
                                    // reload, the list shows only rows matching what is already
                                    // typed.
                                    searchData(et_search.getText().toString().trim());
                                } else {
                                    // An empty array only shows the no-data label; mDataList stays
                                    // as the caller left it.
                                    tv_noData.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Every non-OK response, including a 200 with an empty body, is handed
                            // to Utility.judgeStatusCode.
                            Utility.judgeStatusCode(BackOrderActivity.this, returnCode, returnValue);
                        }
                    }
                }, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also stops the indicator when building or sending the request throws, since the
            // callback would never run then.
            mPullRecycler.onComplete();
        }
    }

    /**
     * 搜索数据
     */
    private void searchData(String content) {
        // The query is upper-cased but the fields are not, so a lower-case letter in a cargo
        // number or category name can never match a query letter.
        content = content.toUpperCase();
        char[] contentArray = null;
        if (Utility.isNotNull(content)) {
            contentArray = content.toCharArray();
        }
        mDataList.clear();
        if (Utility.isNull(content)) {
            // With an empty query every row is shown, as references to the same objects held in
            // dbData.
            mDataList.addAll(dbData);
        } else {
            for (int i = 0; i < dbData.size(); i++) {
                boolean isExist = false;
                String cargoNo = dbData.get(i).getCargoNo() == null ? "" : dbData.get(i).getCargoNo();
                String categoryName = dbData.get(i).getCategoryName() == null ? "" : dbData.get(i).getCategoryName();
                if (contentArray != null && contentArray.length > 0) {
                    // A row matches when every query character occurs somewhere in its cargo
                    // number or category name, in any order and position, and the loop stops at
                    // the first character found in neither. For example, query "a1" becomes "A1"
                    // and matches cargo number "1A2", but it matches "12" only if the category
                    // name contains "A".
                    for (int j = 0; j < contentArray.length; j++) {
                        if (cargoNo.indexOf(contentArray[j]) == -1 && categoryName.indexOf(contentArray[j]) == -1) {
                            isExist = false;
                            break;
                        } else {
                            isExist = true;
                        }
                    }
                }
                if (isExist) {
                    mDataList.add(dbData.get(i));
                }
            }
        }
        baselistAdapter.notifyDataSetChanged();

        // The no-data label follows whether the filtered list ended up empty, so a search with no
        // hits shows it too.
        if (mDataList == null || mDataList.size() == 0) {
            tv_noData.setVisibility(View.VISIBLE);
        } else {
            tv_noData.setVisibility(View.GONE);
        }

    }

    /**
     * 提交退单
     */
    private void commit() {

        try {
            BackOrderRightBean returnRequest = new BackOrderRightBean();
            List<BackOrderRightBean.ReturnListBean> returnList = new ArrayList<>();
            // Nothing is sent when rightData is empty; the user only gets a toast.
            if (rightData != null && rightData.size() > 0) {
                for (int i = 0; i < rightData.size(); i++) {
                    BackOrderRightBean.ReturnListBean returnBean = new BackOrderRightBean.ReturnListBean();
                    TempReturnListBean tempEntity = rightData.get(i);
                    returnBean.setAmount(tempEntity.getAmount());
                    returnBean.setCargoId(tempEntity.getCargoId());
                    returnBean.setCategoryName(tempEntity.getCategoryName());
                    returnBean.setCargoNo(tempEntity.getCargoNo());
                    // A missing batch name is sent as an empty string rather than null.
                    returnBean.setQueueName(Utility.isNull(tempEntity.getQueueName()) ? "" : tempEntity.getQueueName());
                    returnBean.setPrice(tempEntity.getPrice());
                    returnBean.setSpotAmount(tempEntity.getSpotAmount());
                    returnBean.setFuturesAmount(tempEntity.getFuturesAmount());
                    returnList.add(returnBean);
                }
                returnRequest.setReturnList(returnList);
                if (Utility.isNull(orderId)) {
                    showToastShort("orderId出错!");
                } else {

                    String requestJson = new Gson().toJson(returnRequest);
                    RequestBean bean = new RequestBean();
                    bean.setContext(this);
                    bean.setRequestUrl("api/order/myReturn/" + orderId);
                    bean.setHttpType(3);
                    bean.setNeedEncrypting(false);
                    bean.setRequestJson(requestJson);

                    serverDataManager.getDataFromServer(bean, new DataCallback() {
                        @Override
                        public void processData(int returnCode, Object result, String returnValue) {
                            if (returnCode == HttpURLConnection.HTTP_OK) {
                                showToastShort("退单成功!");
                                // Unlike clearRightData, this drops the pending entries without
                                // adding their amounts back to the dbData rows.
                                rightData.clear();
                                rightAdapter.notifyDataSetChanged();
                                //退单成功,清空数据,关闭抽屉
                                mRightDrawerLayout.closeDrawer();
                                Intent intent = new Intent();
                                // Any receiver registered for AGAIN_ADD_ORDER learns that the
                                // return was submitted.
                                intent.setAction("AGAIN_ADD_ORDER");
                                sendBroadcast(intent);
                            } else if (!Utility.judgeStatusCode(BackOrderActivity.this, returnCode, returnValue)) {

                            }
                        }
                    }, false);
                }
            } else {
                showToastShort("没有退单数据!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 清空右侧数据
     */
    private void clearRightData() {
        // Does nothing at all, including the list notifications, when rightData is empty.
        if (rightData != null && rightData.size() > 0) {
            for (int i = 0; i < rightData.size(); i++) {
                if (rightData.get(i) != null) {
                    // Each pending entry remembers the dbData position it was taken from, and
                    // its amount is added back to that row. For example, a row showing 3 with 2
                    // pending becomes 5.
                    int goodsPosition = rightData.get(i).getPosition();
                    // The stored index is only valid while dbData still holds the rows the entry
                    // was made from, which is why onPullRefresh calls this before clearing dbData.
                    GoodsInfoParserBean.OrderDetailBean bean = dbData.get(goodsPosition);
                    if (bean != null) {
                        int amount = bean.getAmount();
                        bean.setAmount(rightData.get(i).getAmount() + amount);
                    }
                }
            }
            // Rows in mDataList are the same objects as those in dbData, so notifying the main
            // adapter shows the restored amounts even while a filter is active.
            baselistAdapter.notifyDataSetChanged();
            rightData.clear();
            rightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_order, parent, false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_name;
        TextView tv_categoryNo;
        TextView tv_num;
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.item_back_order_tv_categoryName);
            tv_categoryNo = itemView.findViewById(R.id.item_back_order_tv_cargoNo);
            tv_num = itemView.findViewById(R.id.item_back_order_tv_amount);
            tv_price = itemView.findViewById(R.id.item_back_order_tv_price);
        }

        @Override
        public void bind(final int position) {
            if (mDataList.get(position) != null) {
                GoodsInfoParserBean.OrderDetailBean entity = mDataList.get(position);
                if (entity != null) {
                    tv_name.setText(Utility.isNull(entity.getCategoryName()) ? "" : entity.getCategoryName());
                    tv_categoryNo.setText(Utility.isNull(entity.getCargoNo()) ? "" : entity.getCargoNo());
                    tv_num.setText(entity.getAmount() + "卷");
                    // The price is shown only when Utility.hasLookPricePermission allows it;
                    // otherwise a fixed placeholder appears.
                    if (Utility.hasLookPricePermission(BackOrderActivity.this)) {
                        tv_price.setText("￥" + entity.getPrice());
                    } else {
                        tv_price.setText("￥--");
                    }
                }
            }
        }

        @Override
        public void OnItemClick(View view, final int position) {
            if (mDataList.get(position) != null) {
                // The dialog receives the tapped row, its index in dbData (the index that pending
                // entries store) and the pending list itself.
                customDialog.backOrder(mDataList.get(position), dbData.indexOf(mDataList.get(position)), rightData, new CustomDialog.BackOrderDialogListener() {
                    @Override
                    public void backOrder(GoodsInfoParserBean.OrderDetailBean bean, TempReturnListBean entity, boolean isDifference, int rightPosition) {
                        // isDifference chooses between replacing the pending entry at
                        // rightPosition and appending a new one at the end.
                        if (isDifference) {
                            //替换右侧已有的条目
                            rightData.remove(rightPosition);
                            rightData.add(rightPosition, entity);
                        } else {
                            rightData.add(entity);
                        }
                        rightAdapter.notifyDataSetChanged();
                        customDialog.dismiss();
                        // Only the tapped row is redrawn, with bean passed as the change payload.
                        baselistAdapter.notifyItemChanged(position, bean);
                    }
                });
            }
        }
    }

    private class RightAdapter extends BaselistAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_order_right, parent, false);
            return new RightViewHolder(view);
        }

        @Override
        protected int getDataCount() {
            // Reports zero rows while rightData is null.
            return rightData == null ? 0 : rightData.size();
        }

        private class RightViewHolder extends BaseViewHolder {
            TextView tv_name;
            TextView tv_categoryNo;
            TextView tv_num;
            TextView tv_pc;
            ImageView iv_delete;

            public RightViewHolder(View itemView) {
                super(itemView);
                tv_name = itemView.findViewById(R.id.item_back_order_right_tv_name);
                tv_categoryNo = itemView.findViewById(R.id.item_back_order_right_tv_categoryNo);
                tv_num = itemView.findViewById(R.id.item_back_order_right_tv_amount);
                tv_pc = itemView.findViewById(R.id.item_back_order_right_tv_pc);
                iv_delete = itemView.findViewById(R.id.iv_delete);
            }

            @Override
            public void bind(final int position) {
                // rightData holds TempReturnListBean objects, so this assignment requires
                // TempReturnListBean to be a ReturnListBean.
                BackOrderRightBean.ReturnListBean entity = rightData.get(position);
                if (entity != null) {
                    tv_name.setText(Utility.isNull(entity.getCategoryName()) ? "" : entity.getCategoryName());
                    tv_categoryNo.setText(Utility.isNull(entity.getCargoNo()) ? "" : entity.getCargoNo());
                    tv_num.setText(entity.getAmount() + "卷");
                    tv_pc.setText(entity.getQueueName() + "批次");
                }

                // position is captured when the row is bound. After a removal,
                // notifyDataSetChanged rebinds every row, so each delete button gets its new
                // index.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除条目 并且把数量还回去
                        if (rightData != null && rightData.get(position) != null) {
                            // The amount goes back to the source row before the entry is removed,
                            // because the entry holds both the amount and the dbData index.
                            int goodsPosition = rightData.get(position).getPosition();
                            GoodsInfoParserBean.OrderDetailBean bean = dbData.get(goodsPosition);
                            if (bean != null) {
                                int amount = bean.getAmount();
                                bean.setAmount(rightData.get(position).getAmount() + amount);
                                baselistAdapter.notifyDataSetChanged();
                                //删除条目
                                rightData.remove(position);
                                rightAdapter.notifyDataSetChanged();
                            } else {
                                showToastShort("删除失败!");
                            }
                        } else {
                            showToastShort("删除失败!");
                        }

                    }
                });

            }

            @Override
            public void OnItemClick(View view, int position) {

            }
        }
    }

    @Override
    protected void back() {
        // The back key closes an open drawer first and leaves the screen only when the drawer is
        // already closed.
        if (mRightDrawerLayout.isOpen()) {
            mRightDrawerLayout.closeDrawer();
            iv_dragView.setSelected(false);
        }else{
            super.back();
        }
    }
}
