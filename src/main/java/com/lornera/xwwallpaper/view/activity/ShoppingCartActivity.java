/*
 * Shows the user's shopping cart as a pull-to-refresh list and lets them tick items, delete the
 * ticked ones, choose a delivery address and place an order for the ticked items. Each refresh
 * reloads the whole cart into mDataList and fetches the default address. Each row's check box and
 * quantity control write straight into its ShopCartParserBean, and the delete and order paths read
 * those flags and amounts back later. A successful order silently deletes the ticked cart entries
 * and reloads the list, while a manual delete asks for confirmation first and shows a toast on
 * success.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lornera.elementlib.common.Logger;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AddOrderBean;
import com.lornera.xwwallpaper.domain.AdressDefaultParserBean;
import com.lornera.xwwallpaper.domain.AdressListParserBean;
import com.lornera.xwwallpaper.domain.CargoIdParserBean;
import com.lornera.xwwallpaper.domain.ShopCartParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.lornera.xwwallpaper.view.widget.PlusMinusView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 功能：购物车
 */
public class ShoppingCartActivity extends BaseListActivity<ShopCartParserBean> {


    //收件人和地址
    @Bind(R.id.shopping_cart_tv_contractName)
    TextView tv_contractName;

    @Bind(R.id.shopping_cart_tv_contractPhone)
    TextView tv_contractPhone;

    @Bind(R.id.shopping_cart_tv_adress)
    TextView tv_adress;

    @Bind(R.id.shopping_cart_checkBox_isAll)
    CheckBox mCheckBoxIsAll;

    @Bind(R.id.shopping_cart_tv_commitOrder)
    TextView tv_commitOrder;


    //选择地址

    @Bind(R.id.shopping_cart_lay_selectAdress)
    RelativeLayout lay_selectAdress;

    /**
     * Right-hand title area; getData hides it when the cart comes back empty and shows it when
     * items arrive.
     */
    private FrameLayout rightLayout;

    private AdressDefaultParserBean adressDefaultParserBean;
    /**
     * Order body that commitOrder builds and serialises with Gson; it is reset to null once the
     * server accepts the order.
     */
    private AddOrderBean placeOrderBean;
    /**
     * Order lines for the ticked rows, created once in initView and cleared both at the start of
     * commitOrder and after a successful order.
     */
    private List<AddOrderBean.OrdersBean> addOrderData;

    /**
     * -1 means no delivery address is known yet; the default-address reply or the address picker
     * sets it, and commitOrder refuses to send while it is still -1.
     */
    private int adressId = -1;
    /**
     * Last value reported by any row's quantity control; each row also stores the amount in its
     * own entity.
     */
    private int count = 1;
    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private final int SELECT_ADRESS_CODE = 1000;

    private CustomDialog customDialog;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    protected void initView() {
        super.initView();
        rightLayout = findViewById(R.id.common_title_tv_right_lay);
        showBackBtn();

        setTitle("购物车");
        addOrderData = new ArrayList<>();

        // One dialog instance serves both the delete warning and the order-remark input.
        customDialog = new CustomDialog(this);

        // Copies the select-all state onto every item, then redraws all rows so that each row's
        // bind shows the new tick from isCheck.
        mCheckBoxIsAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mDataList.size(); i++) {
                    mDataList.get(i).setCheck(mCheckBoxIsAll.isChecked());
                }
                baselistAdapter.notifyDataSetChanged();
            }
        });

        showRightBtnText("删除", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSelectedCartIds returns an empty list rather than null when nothing is
                // ticked, so the size test alone decides which branch runs.
                final ArrayList<Integer> cartIds = getSelectedCartIds();

                if (cartIds != null && cartIds.size() > 0) {
                    //选择要删除的数据  弹出确定对话框
                    customDialog.showWarnDialog("你确定把这" + cartIds.size() + "项货物从购物车移除", new View.OnClickListener() {
                        // Runs when the warning is confirmed, for example with two ticked rows
                        // after a prompt quoting 2. Mode 1 makes deleteCarData show its success
                        // toast, and the dialog closes as soon as the request is started.
                        @Override
                        public void onClick(View v) {
                            //删除 购物车数据
                            deleteCarData(cartIds, 1);
                            customDialog.dismiss();
                        }
                    });
                } else {
                    showToastShort("请选择要删除的货物");
                }
            }
        });

        //根据权限 判断提交订单按钮是否显示
        if (!Utility.hasOrderPermission(this)) {
            // Without order permission the commit button is hidden, and that button is the only
            // way into commitOrder.
            tv_commitOrder.setVisibility(View.GONE);
        } else {
            tv_commitOrder.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPullRefresh(int action) {

        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // A refresh empties the list before reloading. getData also clears the list before its
            // request.
            mDataList.clear();
        }
        // Clears the select-all box so it does not show every row as ticked while the new list
        // loads.
        mCheckBoxIsAll.setChecked(false);
        getData();
        // The default address is fetched on every refresh, so a successful reply replaces any
        // address picked earlier through the picker.
        getDefaultAdress();
    }

    @Override
    @OnClick({R.id.shopping_cart_tv_commitOrder, R.id.shopping_cart_lay_selectAdress})
    public void onClick(View v) {
        // Both views reach this handler through the @OnClick binding, and the view id picks the
        // branch.
        switch (v.getId()) {
            case R.id.shopping_cart_lay_selectAdress:
                //选择地址
                Intent intent = new Intent(ShoppingCartActivity.this, AdressManagerActivity.class);
                // The picker's reply comes back in onActivityResult under SELECT_ADRESS_CODE.
                intent.putExtra("SELECT_ADRESS", "SELECT_ADRESS");
                startActivityForResult(intent, SELECT_ADRESS_CODE);
                break;

            case R.id.shopping_cart_tv_commitOrder:
                //点击弹出输入框 输入订单详情

                customDialog.showAddOrderRemark(new CustomDialog.AddOrderListener() {
                    // The remark typed into the dialog becomes the order's require text in
                    // commitOrder.
                    @Override
                    public void addOrder(String remark) {
                        commitOrder(remark);
                    }
                });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the address request that carries data is used, so a cancelled
        // picker leaves the current address unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_ADRESS_CODE) {
                if (data != null) {
                    //返回地址
                    Gson gson = new Gson();
                    String adressJson = data.getStringExtra("adressJson");
                    // The picker returns the chosen address as JSON in the adressJson extra. Gson
                    // gives null for a null or empty string, and that case leads to the failure
                    // toast.
                    AdressListParserBean adressListParserBean = gson.fromJson(adressJson, AdressListParserBean.class);

                    if (adressListParserBean != null) {
                        // adressId is set even when the text fields are blank; a null person,
                        // phone or address is shown as empty text.
                        adressId = adressListParserBean.getId();
                        tv_contractName.setText(Utility.isNull(adressListParserBean.getContractPerson()) ? "" : adressListParserBean.getContractPerson());
                        tv_adress.setText("" + (Utility.isNull(adressListParserBean.getContractAddress()) ? "" : adressListParserBean.getContractAddress()));
                        tv_contractPhone.setText(Utility.isNull(adressListParserBean.getContractPhone()) ? "" : adressListParserBean.getContractPhone());
                    } else {
                        showToastShort("地址获取失败");
                    }

                }
            }
        }
    }

    /**
     * 获取选中的cargoId
     */
    private ArrayList<Integer> getSelectedCartIds() {
        // A new list is built on each call, so an empty cart or a cart with no ticks yields an
        // empty list.
        ArrayList<Integer> cartIds = new ArrayList<>();

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isCheck()) {
                    cartIds.add(mDataList.get(i).getId());
                }
            }

            // Only logs the selected ids and does not affect the result.
            for (int i : cartIds) {
                Logger.I("hh", "id:" + i);
            }

        }

        return cartIds;
    }

    /**
     * 获取购物车中的数据
     */
    private void getData() {
        try {
            //清空数据集合
            mDataList.clear();

            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            requestBean.setHttpType(2);
            // A single request for page 1 with size 2000 fetches the whole cart in one go.
            requestBean.setRequestUrl("api/order/loadMyCarts?page=1&size=2000");
            requestBean.setNeedEncrypting(false);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // The pull indicator is stopped before the status check, so it stops on
                    // failure as well as on success.
                    mPullRecycler.onComplete();

                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {

                        try {
                            //解析数据 填充
                            JSONArray jsonArray = new JSONArray(json);
                            // The body must be a JSON array of cart items, each converted with
                            // Gson. An empty array shows the empty-cart text and hides the right
                            // title area; a non-empty array does the reverse.
                            if (jsonArray != null &&jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Gson gson = new Gson();
                                    ShopCartParserBean shopCartParserBean = gson.fromJson(jsonArray.get(i).toString(), ShopCartParserBean.class);
                                    mDataList.add(shopCartParserBean);
                                }
                                tv_noData.setVisibility(View.GONE);
                                rightLayout.setVisibility(View.VISIBLE);
                            }else{
                                tv_noData.setVisibility(View.VISIBLE);
                                tv_noData.setText("购物车空空哒");
                                rightLayout.setVisibility(View.GONE);
                            }

                            // A parse exception skips this redraw and leaves mDataList holding
                            // whatever items were added before the error.
                            baselistAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (!Utility.judgeStatusCode(ShoppingCartActivity.this, statusCode, json)) {
                    }

                }
            }, true);


        } catch (Exception e) {
            // Stops the pull indicator if building or sending the request throws.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    private void getDefaultAdress() {
        try {
            adressDefaultParserBean = new AdressDefaultParserBean();
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            requestBean.setHttpType(2);
            requestBean.setRequestUrl("api/system/defaultAddress");
            requestBean.setNeedEncrypting(false);
            requestBean.setParseClass(AdressDefaultParserBean.class);

            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<AdressDefaultParserBean>() {
                @Override
                public void processData(int statusCode, AdressDefaultParserBean address, String json) {

                    // The header texts and adressId are filled only for HTTP 200 with a parsed
                    // address; in every other case they keep their previous values.
                    if (statusCode == HttpURLConnection.HTTP_OK && address != null) {

                        tv_contractName.setText(Utility.isNull(address.getContractPerson()) ? "" : address.getContractPerson());
                        tv_contractPhone.setText(Utility.isNull(address.getContractPhone()) ? "" : address.getContractPhone());
                        tv_adress.setText(Utility.isNull(address.getContractAddress()) ? "" : address.getContractAddress());
                        adressId = address.getId();

                    } else if (!Utility.judgeStatusCode(ShoppingCartActivity.this, statusCode, json)) {
                    }

                }
            }, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void commitOrder(String remark) {
        //提交订单
        addOrderData.clear();
        // The total is the sum of price times amount over the ticked, non-null rows. For example,
        // rows at 12.5 × 2 and 3.0 × 1 give 25.0 and then 28.0.
        double money = 0.0;
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                AddOrderBean.OrdersBean ordersBean = new AddOrderBean.OrdersBean();
                ShopCartParserBean shopCartParserBean = mDataList.get(i);
                if (shopCartParserBean != null && shopCartParserBean.isCheck()) {
                    ordersBean.setCargoId(shopCartParserBean.getCargoId());
                    ordersBean.setCount(shopCartParserBean.getAmount());
                    ordersBean.setPrice(shopCartParserBean.getPrice());
                    ordersBean.setCargoNo(shopCartParserBean.getCargoNo());
                    ordersBean.setCategoryName(shopCartParserBean.getCategoryName());
                    ordersBean.setCategoryId(shopCartParserBean.getCategoryId());
                    addOrderData.add(ordersBean);


                    money = Utility.sum(money, shopCartParserBean.getPrice() * shopCartParserBean.getAmount());
                }
            }
        }

        // The selection is checked before the address, so when nothing is ticked the user is asked
        // to choose items even if no address is set.
        if (addOrderData == null || addOrderData.size() == 0) {
            showToastShort("请选择订单");
            return;
        }
        placeOrderBean = new AddOrderBean();
        //货物要求
        placeOrderBean.setRequire(remark);
        placeOrderBean.setOrders(addOrderData);
        placeOrderBean.setPrice(money);

        //收货地址
        String numberStr = tv_contractPhone.getText().toString().trim();
        // Phone and address are read from the header views as displayed, so they can be empty when
        // the chosen address had blank fields.
        String adressStr = tv_adress.getText().toString().trim();
        placeOrderBean.setDeliveryAddress(adressStr);
        placeOrderBean.setPhone(numberStr);

        // -1 means neither the default-address reply nor the picker has supplied an address.
        if (adressId == -1) {
            showToastShort("请选择地址");
            return;
        } else {
            placeOrderBean.setDeliveryAddressId(adressId);
        }


        try {
            RequestBean requestBean = new RequestBean();
            Gson gson = new Gson();
            // The whole placeOrderBean, including its order lines, total and remark, is sent as
            // the JSON request body.
            String json = gson.toJson(placeOrderBean);

            requestBean.setContext(this);
            requestBean.setHttpType(3);
            requestBean.setRequestUrl("api/order/addMyOrder");
            requestBean.setRequestJson(json);
            requestBean.setNeedEncrypting(false);

            serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String responseJson) {
                    // On HTTP 200 the order list is flagged through the static
                    // OrderFragment.isneedRefresh and the order state is reset. The ticked entries
                    // are then deleted in mode 2, which skips the delete toast, and that delete's
                    // success reloads the cart through getData.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        //下单成功
                        OrderFragment.isneedRefresh = true;
                        showToastShort("下单成功!");

                        addOrderData.clear();
                        placeOrderBean = null;

                        //删除 购物车数据
                        deleteCarData(getSelectedCartIds(), 2);
                        // This redraw runs before the delete reply arrives, so the ordered rows
                        // stay visible until getData reloads the list.
                        baselistAdapter.notifyDataSetChanged();

                        // Closes the remark dialog only after the server accepts the order.
                        if(customDialog!=null){
                            customDialog.dismiss();
                        }

                    } else if (!Utility.judgeStatusCode(ShoppingCartActivity.this, statusCode, responseJson)) {
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates item_shopping_cart without attaching it to the parent; the holder
        // reads its item from mDataList by position.
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_shopping_cart, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Row holder that shows one cart item and writes the row's tick and quantity changes back into
     * that same item.
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView img;
        private TextView tv_cargoNo;
        private TextView tv_name;
        private TextView tv_des;
        private TextView tv_price;
        private CheckBox mCheckBox;

        private PlusMinusView mPlusMinusView;

        public ViewHolder(View itemView) {
            super(itemView);
            //checkbox
            mCheckBox = itemView.findViewById(R.id.item_shopping_cart_checkBox_isSelect);
            img = itemView.findViewById(R.id.item_shopping_cart_img);
            tv_name = itemView.findViewById(R.id.item_shopping_cart_tv_name);
            tv_cargoNo = itemView.findViewById(R.id.item_shopping_cart_tv_cargoNo);
            tv_des = itemView.findViewById(R.id.item_shopping_cart_tv_des);
            tv_price = itemView.findViewById(R.id.item_shopping_cart_tv_price);

            mPlusMinusView = itemView.findViewById(R.id.view_plus_minus);
        }

        @Override
        public void bind(int position) {
            // The row works on the live list element, so its changes are exactly what commitOrder
            // and getSelectedCartIds read later.
            final ShopCartParserBean entity = mDataList.get(position);
            if(entity!=null){

                mCheckBox.setChecked(entity.isCheck());
                tv_name.setText(Utility.isNull(entity.getCategoryName()) ? "" : entity.getCategoryName());
                tv_cargoNo.setText(Utility.isNull(entity.getCargoNo()) ? "" : entity.getCargoNo());

                // The price is shown only with look-price permission. Without it the field is
                // blanked so that a recycled row shows no old price.
                if (Utility.hasLookPricePermission(ShoppingCartActivity.this)) {
                    tv_price.setText("￥ " + entity.getPrice());
                } else {
                    tv_price.setText("");
                }


                entity.setCheck(mCheckBox.isChecked());

                // The quantity control starts at the amount stored in the item.
                mPlusMinusView.setValue(entity.getAmount());

                mImageLoader.displayImage(Utility.getNetSLImgPath(ShoppingCartActivity.this, entity.getPicUrl()), img, options);
            }

            // The listeners are replaced on every bind, so a recycled row updates the item now at
            // its position rather than the one it showed before.
            mPlusMinusView.setPlusMinusValueChangeListener(new PlusMinusView.PlusMinusListener() {
                @Override
                public void getValue(int value) {
                    // The new amount goes into the row's item and also into the activity-wide
                    // count field.
                    count = value;
                    entity.setAmount(count);
                }
            });

            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stores the row's new tick in its item and then recomputes the select-all box
                    // from all items.
                    entity.setCheck(mCheckBox.isChecked());
                    mCheckBox.setChecked(mCheckBox.isChecked());

                    int checkedCount = 0;

                    for (int i = 0; i < mDataList.size(); i++) {
                        if (!mDataList.get(i).isCheck()) {
                            mCheckBoxIsAll.setChecked(false);
                            break;
                        } else {
                            checkedCount++;
                        }
                    }

                    // With three rows and the second unticked, the loop clears the box and breaks
                    // at i = 1 with checkedCount 1, so this test fails. With all three ticked,
                    // checkedCount reaches 3 and the box is set.
                    if (checkedCount == mDataList.size()) {
                        mCheckBoxIsAll.setChecked(true);
                    }


                }
            });
        }

        @Override
        public void OnItemClick(View view, int position) {
        }
    }

    /**
     * Sends the given cart ids to the server for deletion and, on HTTP 200, clears select-all and
     * reloads the cart. An isShowToast of 1 shows a success toast, as for a manual delete; any
     * other value, such as the 2 used after an order, stays silent.
     */
    private void deleteCarData(ArrayList<Integer> cartIds, final int isShowToast) {
        try {
            //添加参数类
            CargoIdParserBean cargoIdParserBean = new CargoIdParserBean();

            // The ids go into the request body as the JSON form of CargoIdParserBean.
            cargoIdParserBean.setCartIds(cartIds);

            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            requestBean.setHttpType(3);
            requestBean.setRequestUrl("api/order/cart/del");
            requestBean.setNeedSetCookie(true);
            requestBean.setNeedEncrypting(false);
            requestBean.setRequestJson(new Gson().toJson(cargoIdParserBean));

            serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if (isShowToast == 1) {
                            showToastShort("删除成功！");
                        }
                        // Select-all is cleared before the reload because the deleted rows were
                        // ticked and the remaining list starts unselected here.
                        mCheckBoxIsAll.setChecked(false);
                        getData();
                    } else {
                        if (!Utility.judgeStatusCode(ShoppingCartActivity.this, statusCode, json)) {
                        }

                    }
                }
            }, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
