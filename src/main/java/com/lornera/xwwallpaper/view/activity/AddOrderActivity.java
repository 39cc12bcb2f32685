/*
 * Builds an order. In the full mode, a paged, searchable product list sits under a right-hand
 * drawer that holds the chosen items. In category mode only that drawer panel is shown, seeded
 * with one item passed in as JSON. Tapping a product opens a CustomDialog whose callback adds or
 * replaces an entry in addOrderData, then refreshes the drawer adapter and recomputes the total,
 * item count and brand counter. The contact is filled from the default-address request and can be
 * replaced through the address picker. Committing asks for a remark, then placeOrder validates and
 * posts placeOrderBean as a new order or as an addition to orderId.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AddOrderBean;
import com.lornera.xwwallpaper.domain.AdressDefaultParserBean;
import com.lornera.xwwallpaper.domain.AdressListParserBean;
import com.lornera.xwwallpaper.domain.MyProductParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.BaselistAdapter;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.lornera.xwwallpaper.view.widget.RightDrawerLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AddOrderActivity extends BaseListActivity<MyProductParserBean>{

    /**
     * 临时参数
     */
    private int page = 1;
    /**
     * Page size sent to the product request; a response of exactly this many items is what lets
     * load-more ask for another page.
     */
    private int pageSize = 20;
    /**
     * True when the last page came back full, so another page may exist; set only in the product
     * request callback.
     */
    private boolean pageFlag = false;
    /**
     * Request code for the address picker, matched in onActivityResult.
     */
    private final int SELECT_ADRESS_CODE = 1000;
    /**
     * Id of the chosen delivery address; -1 means none has been loaded or picked yet, and
     * placeOrder refuses to send in that case.
     */
    private int deliveryAddressId = -1;
    /**
     * Items in the drawer cart: shown by RightAdapter, edited by the product dialog and the delete
     * buttons, summed for the total and sent as the order lines.
     */
    private List<AddOrderBean.OrdersBean> addOrderData;
    private RecyclerView rightRecyclerView;
    private TextView tv_rightAllMoney;
    private TextView tv_rightCommit;
    private RightAdapter rightAdapter;
    private CustomDialog customDialog;
    private EditText et_search;
    private TextView tv_clear;
    private RightDrawerLayout mRightDrawerLayout;
    private LinearLayout search;
    /**
     * Number of distinct category names among the cart items, kept in step on add, delete, clear
     * and successful submit.
     */
    private int versionCount = 0;
    private TextView tv_versionCount;
    private TextView tv_goodsNOCount;
    /**
     * Scratch flags for the brand count scans; each is reset to false right after use so the next
     * scan starts clean.
     */
    private boolean isAddExist = false;
    private boolean isDeleteExist = false;
    private View mShadow;
    private LinearLayout lay_drag;
    /**
     * Layout params of the drag handle; rebuilt whenever the drawer reports a new drag position.
     */
    private LinearLayout.LayoutParams params;
    private ImageView iv_drag;
    /**
     * 修改订单所增加的字段
     */
    private String orderId = "";
    private RelativeLayout lay_rightAdress;
    private TextView tv_rightLinkman;
    private TextView tv_rightPhone;
    private TextView tv_rightAdress;
    /**
     * Request body for placeOrder; its price is kept current by calculateRightAllMoney even when
     * the total label is hidden.
     */
    private AddOrderBean placeOrderBean;
    /**
     * Unit code passed in category mode and shown on every cart row in that mode.
     */
    private String uomCode = "";



    @Override
    protected void setUpContentView() {
        // Category mode uses a layout holding only the right-hand cart panel, so the list and
        // drawer views exist only in the full layout.
        if (!isFromCategory()){
            setContentView(R.layout.activity_add_order);
        }else {
            setContentView(R.layout.add_order_right);
        }
    }

    /**
     * Wires the drawer, drag handle and search box; called from initView only in the full layout,
     * where these views exist.
     */
    private void initOrderView() {
        mPullRecycler.setIsCanLoadMore(true);
        mRightDrawerLayout = $(R.id.add_order_DrawerLayout);
        search = $(R.id.search);
        mShadow = $(R.id.shadow);
        lay_drag = $(R.id.lay_dragView);
        iv_drag = $(R.id.iv_dragView);
        lay_drag.setOnClickListener(this);
        mShadow.setOnClickListener(this);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the handle near the vertical middle below the status bar, e.g. screen 1920, handle
        // width 100, status bar 60 gives a top margin of (1920-100-60)/2 = 880.
        params.setMargins(0,(Utility.getScreenHeight(this)-lay_drag.getWidth()-Utility.getStatusBarHeight(this))/2,0,0);
        lay_drag.setLayoutParams(params);
        mRightDrawerLayout.setDragYPositionListener(new RightDrawerLayout.DragYPositionListener() {
            @Override
            public void setDragYPosition() {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Keeps the handle where it was dragged by pinning its top margin to its current
                // top.
                params.setMargins(0,lay_drag.getTop(),0,0);
                lay_drag.setLayoutParams(params);
            }
        });
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand one, the search icon.
                Drawable drawable = et_search.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null){
                    return false;
                }
                //抬起时落在右边图片上则刷新
                if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > et_search.getWidth() - et_search.getPaddingRight() - drawable.getIntrinsicWidth()){
                    mPullRecycler.setFirstRefresh();
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    ((InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    mPullRecycler.setFirstRefresh();
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    protected void initView() {
        // Base list setup runs only for the full layout, because the category layout has no
        // product list.
        if (!isFromCategory()){
            super.initView();
        }
        rightRecyclerView = $(R.id.add_order_right_recycler);
        lay_rightAdress = $(R.id.add_order_right_lay_adress);
        tv_rightLinkman = $(R.id.add_order_right_tv_contractName);
        tv_rightPhone = $(R.id.add_order_right_tv_phone);
        tv_rightAdress = $(R.id.add_order_right_tv_adress);
        tv_rightAllMoney = $(R.id.add_order_right_tv_allMoney);
        tv_rightCommit = $(R.id.add_order_right_tv_commitOrder);
        tv_rightCommit.setOnClickListener(this);
        tv_versionCount = $(R.id.add_order_tv_versionNum);
        tv_goodsNOCount = $(R.id.add_order_tv_goodsNoCount);
        et_search = $(R.id.add_order_et_search);
        tv_clear = $(R.id.add_order_right_tv_clear);
        tv_clear.setOnClickListener(this);
        // The cart views exist in both layouts, so they are set up in either mode.
        rightRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addOrderData = new ArrayList<>();
        placeOrderBean = new AddOrderBean();
        rightAdapter = new RightAdapter();
        rightRecyclerView.setAdapter(rightAdapter);
        if (!isFromCategory()){
            initOrderView();
            search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否来源于类别
     */
    private boolean isFromCategory() {
        // Defaults to false, so an intent without the extra opens the full order screen.
        return getIntent() != null && getIntent().getBooleanExtra("fromcategory",false);
    }

    @Override
    protected void initData() {
        if (!isFromCategory()){
            super.initData();
            showBackBtn();
            /**
             * 添加订单还是修改订单,如果是修改订单则会传orderId
             */
            if (getIntent().hasExtra("orderId")) {
                orderId = getIntent().getStringExtra("orderId");
                findViewById(R.id.right_arrow).setVisibility(View.GONE);
                setTitle("追加订单");
            }else {
                lay_rightAdress.setOnClickListener(this);
                setTitle("新增订单");
            }
        }else {
            // unit code
            if (getIntent().hasExtra("uomCode")){
                // Unit code is optional; without it the cart rows show an empty unit in this mode.
                uomCode = getIntent().getStringExtra("uomCode");
            }
            // Category mode starts with exactly one cart item, parsed from the JSON in KEY_OBJECT.
            addOrderData.add(new Gson().fromJson(getIntent().getStringExtra("KEY_OBJECT"), AddOrderBean.OrdersBean.class));
            if (addOrderData != null && addOrderData.size() > 0){
                rightAdapter.notifyDataSetChanged();
                tv_goodsNOCount.setText(""+addOrderData.size());
                // The one item is one brand.
                versionCount = 1;
                tv_versionCount.setText(""+versionCount);
                if (Utility.hasLookPricePermission(this)){
                    // Total for the single item is its price times its count, computed with
                    // Utility.mul, e.g. 12.5 and 4 give 50.0.
                    tv_rightAllMoney.setText(""+Utility.mul(addOrderData.get(0).getPrice(), addOrderData.get(0).getCount()));
                }else {
                    tv_rightAllMoney.setText("--");
                }
                // Stored even when the label shows "--", so placeOrder sends the real total.
                placeOrderBean.setPrice(Utility.mul(addOrderData.get(0).getPrice(), addOrderData.get(0).getCount()));
            }
            lay_rightAdress.setOnClickListener(this);
        }
        // Created before the address request and before any list click can open a product dialog.
        customDialog = new CustomDialog(this);
        // Prefills the contact and address id from the server's default address; a later pick from
        // the address screen overwrites them.
        getDefaultAdress();
    }

    @Override
    public void onPullRefresh(int action) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH){
            // A pull to refresh drops the loaded rows and starts again from page 1 with the
            // current query.
            mDataList.clear();
            this.page = 1;
            // The query is trimmed and upper-cased, e.g. " ab12 " is sent as "AB12".
            getMyProductData(this.page,et_search.getText().toString().trim().toUpperCase());
        }else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH){
            if (pageFlag){
                // Page is advanced before the call, so the request asks for the next page and the
                // counter stays at the page last requested.
                getMyProductData(++this.page,et_search.getText().toString().trim().toUpperCase());
            }else {
                // The last page was short, so no request is made and the list is told there is no
                // more data.
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shadow:
                mRightDrawerLayout.closeDrawer();
                // The handle icon's selected state mirrors whether the drawer is open.
                iv_drag.setSelected(false);
                break;
            case R.id.lay_dragView:
                if (mRightDrawerLayout.isOpen()){
                    mRightDrawerLayout.closeDrawer();
                    iv_drag.setSelected(false);
                }else {
                    mRightDrawerLayout.openDrawer();
                    iv_drag.setSelected(true);
                }
                break;
            case R.id.add_order_right_lay_adress:
                // The picker returns its choice as JSON under "adressJson", read in
                // onActivityResult.
                startActivityForResult(new Intent(this, AdressManagerActivity.class).putExtra("SELECT_ADRESS","SELECT_ADRESS"),SELECT_ADRESS_CODE);
                break;
            case R.id.add_order_right_tv_clear:
                // Clears items, total, item count and brand counter.
                addOrderData.clear();
                tv_rightAllMoney.setText("0");
                tv_goodsNOCount.setText("0");
                versionCount = 0;
                // Both labels and the counter are reset together so the brand count matches the
                // now empty cart.
                tv_versionCount.setText("0");
                rightAdapter.notifyDataSetChanged();
                break;
            case R.id.add_order_right_tv_commitOrder:
                // An empty cart cannot be submitted; otherwise a remark dialog is shown and its
                // text goes to placeOrder.
                if (addOrderData == null || addOrderData.size() == 0){
                    showToastShort("请添加订单");
                }else {
                    customDialog.showAddOrderRemark(new CustomDialog.AddOrderListener() {
                        @Override
                        public void addOrder(String remark) {
                            placeOrder(remark);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data for this request code changes the address; a cancelled
        // picker leaves the current one.
        if (resultCode == RESULT_OK && requestCode == SELECT_ADRESS_CODE && data != null){
            AdressListParserBean entity = new Gson().fromJson(data.getStringExtra("adressJson"), AdressListParserBean.class);
            if (entity != null){
                tv_rightLinkman.setText(Utility.isNull(entity.getContractPerson())?"":entity.getContractPerson());
                tv_rightPhone.setText(Utility.isNull(entity.getContractPhone())?"":entity.getContractPhone());
                tv_rightAdress.setText(Utility.isNull(entity.getContractAddress())?"":entity.getContractAddress());
                // The picked id replaces the default one and is what placeOrder sends.
                deliveryAddressId = entity.getId();
            }else {
                showToastShort("地址选择失败");
            }
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Rows of the product list on the main side, bound from mDataList.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_order_list,parent,false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder{

        private TextView tv_name;
        private TextView tv_modle;
        private TextView tv_lookKC;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.add_order_tv_name);
            tv_modle = itemView.findViewById(R.id.add_order_tv_model);
            tv_lookKC = itemView.findViewById(R.id.add_order_tv_lookKC);
            tv_price = itemView.findViewById(R.id.add_order_tv_price);
        }

        @Override
        public void bind(int position) {
            MyProductParserBean entity = mDataList.get(position);
            if (entity != null){
                tv_name.setText(Utility.isNull(entity.getDescription())?"":entity.getDescription());
                tv_modle.setText(Utility.isNull(entity.getCargoNo())?"":entity.getCargoNo());
                // Price is shown only to users with the price permission; others see a dash.
                if (Utility.hasLookPricePermission(AddOrderActivity.this)){
                    tv_price.setText("￥ "+entity.getPrice());
                }else {
                    tv_price.setText("￥ --");
                }
                // Stock is shown with its label even when empty, as "库存：" followed by nothing.
                tv_lookKC.setText("库存："+(Utility.isNull(entity.getStock())?"":entity.getStock()));
            }
        }

        @Override
        public void OnItemClick(View view, int position) {
            // The dialog gets the product and the current cart, so it can tell a new line from an
            // edit of an existing one and report the cart position.
            customDialog.addOrder(mDataList.get(position),addOrderData, new CustomDialog.AddOrderDialogListener() {
                @Override
                public void AddOrder(AddOrderBean.OrdersBean entity, boolean isDifference , int position) {
                    /**
                     * 统计品牌个数
                     */
                    if (addOrderData != null && addOrderData.size() > 0){
                        // Scans the cart before the new entry is added, so a match means its
                        // category is already counted.
                        for (AddOrderBean.OrdersBean order: addOrderData) {
                            if (order.getCategoryName().equals(entity.getCategoryName())){
                                isAddExist = true;
                            }
                        }
                    }
                    if (!isAddExist){
                        // First item of a new category raises the brand count, e.g. a cart with
                        // category X plus an item of Y gives 2.
                        versionCount = versionCount + 1;
                        tv_versionCount.setText(""+versionCount);
                    }
                    isAddExist = false;

                    // isDifference false appends a new line; true replaces the line at the
                    // reported position in place, keeping order.
                    if (!isDifference){
                        addOrderData.add(entity);
                    }else {// 不相同，即是修改
                        addOrderData.remove(position);
                        addOrderData.add(position,entity);
                    }
                    rightAdapter.notifyDataSetChanged();
                    customDialog.dismiss();
                    // Recomputes the total and the stored order price after every change.
                    calculateRightAllMoney();
                    /**
                     * 商品份数
                     */
                    tv_goodsNOCount.setText(""+addOrderData.size());
                }
            });
        }
    }

    private class RightAdapter extends BaselistAdapter{

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_order_right_list,parent,false);
            return new RightViewHolder(view);
        }

        @Override
        protected int getDataCount() {
            // A null cart shows no rows.
            return addOrderData == null ? 0 : addOrderData.size();
        }
    }

    private class RightViewHolder extends BaseViewHolder{

        private TextView tv_name;
        private TextView tv_modle;
        private TextView tv_price;
        private TextView tv_count;
        private ImageView iv_delete;
        private TextView tv_qihuo;

        public RightViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.add_order_right_tv_name);
            tv_modle = itemView.findViewById(R.id.add_order_right_tv_model);
            tv_price = itemView.findViewById(R.id.add_order_right_tv_allPrice);
            tv_count = itemView.findViewById(R.id.add_order_right_tv_amount);
            iv_delete = itemView.findViewById(R.id.add_order_right_iv_delete);
            tv_qihuo = itemView.findViewById(R.id.add_order_right_tv_qihuo);
            tv_uomCode = itemView.findViewById(R.id.uomCode);
        }

        /**
         * Shows the unit next to the count: the category-mode unit or the item's own primary unit.
         */
        private TextView tv_uomCode;

        @Override
        public void bind(int position) {
            AddOrderBean.OrdersBean entity = addOrderData.get(position);
            if (entity != null){
                tv_name.setText(Utility.isNull(entity.getDescription())?"":entity.getDescription());
                tv_modle.setText(Utility.isNull(entity.getCargoNo())?"":entity.getCargoNo());
                if (Utility.hasLookPricePermission(AddOrderActivity.this)){
                    tv_price.setText(""+entity.getPrice());
                }else {
                    tv_price.setText("--");
                }
                // Count is shown as "x" plus the amount, e.g. "x3 ".
                tv_count.setText("x"+entity.getCount()+" ");
                if (isFromCategory()) {
                    tv_uomCode.setText(Utility.isNull(uomCode) ? "" : uomCode);
                }else {
                    tv_uomCode.setText(Utility.isNull(entity.getPrimaryUomCode()) ? "" : entity.getPrimaryUomCode());
                }
            }
            // The listener uses the position bound here; notifyDataSetChanged after each delete
            // rebinds every row, so later taps see fresh positions.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category name is read before removal, since the row is gone afterwards.
                    String removedCategoryName = addOrderData.get(position).getCategoryName();
                    // Removes by object, which drops the first entry equal to the one at this
                    // position.
                    addOrderData.remove(addOrderData.get(position));
                    rightAdapter.notifyDataSetChanged();
                    calculateRightAllMoney();
                    /**
                     * 删除一个品牌时品牌个数减一
                     */
                    for (AddOrderBean.OrdersBean order: addOrderData) {
                        // Looks for any remaining item in the same category; e.g. deleting one of
                        // two X items leaves X counted, deleting the only Y lowers the count.
                        if (order.getCategoryName().equals(removedCategoryName)){
                            isDeleteExist = true;
                        }
                    }
                    if (!isDeleteExist){
                        versionCount = versionCount - 1;
                        tv_versionCount.setText(""+versionCount);
                    }
                    isDeleteExist = false;
                    tv_goodsNOCount.setText(""+addOrderData.size());
                }
            });
        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }

    /**
     * 统计右侧结合里面总的价格
     */
    private void calculateRightAllMoney() {
        // An empty list gives a total of 0.
        if (addOrderData != null){
            // Sums price times count over every cart line with Utility.sum, e.g. 10.0×2 and 3.5×4
            // give 34.0; an empty cart gives 0.0.
            double allRightPrice = 0.0;
            for (int i = 0; i < addOrderData.size(); i++) {
                allRightPrice = Utility.sum(allRightPrice,(addOrderData.get(i).getPrice() * addOrderData.get(i).getCount()));
            }
            if (Utility.hasLookPricePermission(this)){
                tv_rightAllMoney.setText(""+allRightPrice);
            }else {
                tv_rightAllMoney.setText("--");
            }
            // Stored whatever the label shows, so the real total is still available to placeOrder
            // when the label is "--".
            placeOrderBean.setPrice(allRightPrice);
        }
    }

    /**
     * 获取我的商品的全部信息
     */
    private void getMyProductData(int page,String queryParam) {
        try{
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            if (isFromCategory()){
                // Category mode loads every item of the category in one request of size 10000 and
                // ignores the page and query arguments.
                bean.setRequestUrl("api/product/cargo?categoryId="+getIntent().getStringExtra("categoryName")+"&page=1&size=10000");
            }else {
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("page",page);
                map.put("size",pageSize);
                map.put("queryParam",queryParam);
                bean.setRequestDataMap(map);
                bean.setRequestUrl("api/product/myProducts");
            }
            bean.setNeedEncrypting(false);
            bean.setHttpType(2);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // Ends the refresh or load-more spinner before the result is looked at, on
                    // success and on failure.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)){
                        try {
                            // The body is a JSON array of products; each element is parsed on its
                            // own and appended to the rows already loaded.
                            JSONArray mJSonArray = new JSONArray(json);
                            if (mJSonArray != null && mJSonArray.length() > 0){
                                for (int i = 0; i < mJSonArray.length(); i++) {
                                    MyProductParserBean proBean = new Gson().fromJson(mJSonArray.get(i).toString(), MyProductParserBean.class);
                                    mDataList.add(proBean);
                                }
                                baselistAdapter.notifyDataSetChanged();
                            }
                            // A full page, e.g. 20 of 20, allows another load-more; a short one
                            // such as 13 ends paging.
                            if (mJSonArray != null && mJSonArray.length() == pageSize){
                                pageFlag = true;
                            }else {
                                pageFlag = false;
                            }
                            if (mDataList == null || mDataList.size() == 0){
                                tv_noData.setVisibility(View.VISIBLE);
                            }else {
                                tv_noData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        // Non-200 or empty bodies are passed to the shared status handler.
                        Utility.judgeStatusCode(AddOrderActivity.this,statusCode,json);
                    }
                }
            },true);
        }catch (Exception e){
            // Stops the spinner when building or sending the request throws, so the list does not
            // stay busy.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * 下单
     */
    private void placeOrder(String remark) {
        placeOrderBean.setOrders(addOrderData);
        // The total is read back from the label; "--" keeps the stored price, an empty label sends
        // 0, otherwise the label text is parsed.
        String totalMoney = tv_rightAllMoney.getText().toString();
        placeOrderBean.setPrice("--".equals(totalMoney) ? placeOrderBean.getPrice() : (Utility.isNull(totalMoney) ? 0 : Double.valueOf(totalMoney)));
        placeOrderBean.setRequire(remark);
        String phone = tv_rightPhone.getText().toString().trim();
        String adress = tv_rightAdress.getText().toString().trim();
        // Checks run in order phone, address, address id, and only the first failure is shown.
        if (Utility.isNull(phone)){
            showToastShort("联系电话不能为空");
        }else if (Utility.isNull(adress)){
            showToastShort("地址不能为空");
        }else if (deliveryAddressId == -1){
            showToastShort("地址Id错误,请重新选择地址");
        }else {
            placeOrderBean.setPhone(phone);
            placeOrderBean.setDeliveryAddress(adress);
            placeOrderBean.setDeliveryAddressId(deliveryAddressId);
            /**
             * 发送请求入网下单
             */
            try{
                RequestBean bean = new RequestBean();
                String param = new Gson().toJson(placeOrderBean);
                bean.setContext(this);
                bean.setHttpType(3);
                // An empty orderId posts a new order; otherwise the items are posted as an
                // addition to that order.
                if (Utility.isNull(orderId)){
                    bean.setRequestUrl("api/order/addMyOrder");
                }else {
                    bean.setRequestUrl("api/order/section?orderId="+orderId);
                }
                bean.setRequestJson(param);
                bean.setNeedEncrypting(false);
                serverDataManager.getDataFromServer(bean, new DataCallback() {
                    @Override
                    public void processData(int statusCode, Object result, String json) {
                        if (statusCode == HttpURLConnection.HTTP_OK){
                            // Marks success for the screen that opened this one.
                            setResult(RESULT_OK);
                            if (Utility.isNull(orderId)){
                                showToastShort("下单成功!");
                            }else {
                                showToastShort("追加订单成功!");
                                // Two broadcasts, AGAIN_ADD_ORDER and ORDER_REFRESH, announce an
                                // addition to an existing order.
                                Intent intent = new Intent();
                                intent.setAction("AGAIN_ADD_ORDER");
                                sendBroadcast(intent);
                                // 发送一个广播刷新我的订单
                                Intent ordersIntent = new Intent();
                                ordersIntent.setAction("ORDER_REFRESH");
                                sendBroadcast(ordersIntent);
                            }
                            // After success the cart, total, item count and brand count are reset
                            // so the next order starts empty.
                            if (addOrderData != null && addOrderData.size() > 0){
                                addOrderData.clear();
                            }
                            tv_rightAllMoney.setText("");
                            tv_goodsNOCount.setText("0");
                            versionCount = 0;
                            tv_versionCount.setText("0");
                            rightAdapter.notifyDataSetChanged();
                            // The full screen stays open with the drawer closed; category mode
                            // broadcasts ORDER_REFRESH and closes the screen.
                            if (!isFromCategory()){
                                mRightDrawerLayout.closeDrawer();
                            }else {
                                // 发送一个广播刷新，我的订单
                                Intent intent = new Intent();
                                intent.setAction("ORDER_REFRESH");
                                sendBroadcast(intent);
                                finish();
                            }
                            // The remark dialog is closed only after a successful submit.
                            if (customDialog != null){
                                customDialog.dismiss();
                            }
                        }else if (!Utility.judgeStatusCode(AddOrderActivity.this,statusCode,json)){

                        }
                    }
                },false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到默认的地址接口
     */
    private void getDefaultAdress() {
        try{
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setHttpType(2);
            bean.setRequestUrl("api/system/defaultAddress");
            bean.setNeedEncrypting(false);
            // The parse class lets the callback receive the default address already parsed into
            // AdressDefaultParserBean.
            bean.setParseClass(AdressDefaultParserBean.class);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<AdressDefaultParserBean>() {
                @Override
                public void processData(int statusCode, AdressDefaultParserBean address, String json) {
                    // A null address on a 200 reply is also passed to the status handler, and the
                    // labels keep their text.
                    if (statusCode == HttpURLConnection.HTTP_OK && address != null){
                        tv_rightLinkman.setText(Utility.isNull(address.getContractPerson())?"":address.getContractPerson());
                        tv_rightPhone.setText(Utility.isNull(address.getContractPhone())?"":address.getContractPhone());
                        tv_rightAdress.setText(Utility.isNull(address.getContractAddress())?"":address.getContractAddress());
                        deliveryAddressId = address.getId();
                    }else {
                        Utility.judgeStatusCode(AddOrderActivity.this,statusCode,json);
                    }
                }
            },true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void back() {
        // Back first closes an open drawer in the full layout; only a second back reaches the base
        // handling. Category mode has no drawer and goes straight to the base.
        if (!isFromCategory() && mRightDrawerLayout.isOpen()){
            mRightDrawerLayout.closeDrawer();
            iv_drag.setSelected(false);
        }else {
            super.back();
        }
    }
}
