/*
 * Searches the user's products by a typed query, lists them in pages of 20, and lets each row
 * expand to show the size, texture and lots fetched for that product. A search starts from a tap
 * on the field's right-hand icon or from the keyboard's search action. Either one clears isFirst
 * and calls setFirstRefresh, which leads into onPullRefresh and then getMyProductData. Load-more
 * asks for page + 1 only while the last reply was a full page. The inner ViewHolder binds rows
 * from the shared mDataList entities, and each entity's selected flag and cached lots keep a row's
 * expanded state across recycling. getDetaileAndPiCiData fetches lots and, by its mode, expands
 * the row, opens the quick-order dialog or calls addShoppingCar; the cart and add buttons need
 * order permission and prices need price permission.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.lornera.xwwallpaper.control.adapter.FastPiCiAdapter;
import com.lornera.xwwallpaper.domain.AddOrderBean;
import com.lornera.xwwallpaper.domain.LotAndDetaileParserBean;
import com.lornera.xwwallpaper.domain.MyProductParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 快速查询产品
 */
public class FastSrarchProductActivity extends BaseListActivity<MyProductParserBean> {
    /**
     * One dialog instance is reused for every quick-order popup, whether it opens from a row's add
     * button directly or from the lot-fetch callback.
     */
    private CustomDialog customDialog;
    /**
     * Overwritten by getViewHolder on every inflation, so it refers only to the most recently
     * created row holder.
     */
    private ViewHolder viewHolder;
    /**
     * Items requested per page; it is also the test for another page, since a reply of exactly
     * this many items sets pageFlag.
     */
    private int pageSize = 20;
    /**
     * Last page whose data has actually arrived; the response callback sets it, not the request.
     */
    private int page = 1;
    /**
     * True when the last reply held exactly pageSize items. For example, 20 items sets it so
     * load-more asks for the next page, while 13 clears it and load-more ends with
     * ACTION_NO_MORE_DATA.
     */
    private boolean pageFlag;
    /**
     * isFirst stays true until the user searches. While it is true, a refresh with action 1 loads
     * nothing.
     */
    private boolean isFirst = true;
    /**
     * Lets bind fetch lots for row 0 once per search; onPullRefresh sets it back to true each time
     * it reloads page 1.
     */
    private boolean isOnePosition = true;
    private int flag = 0;
    private EditText et_search;
    /**
     * Holds the lots from the latest mode-0 reply; the row toggle resets it to an empty list
     * before it fetches again.
     */
    private List<LotAndDetaileParserBean.LotsBean> lotsBeanList;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_fast_srarch_product);
    }

    @Override
    protected void initView() {
        super.initView();
        // Pulling down is switched off, so new searches start only through the setFirstRefresh
        // calls in the two search handlers below, and paging uses load-more.
        mPullRecycler.setIsCanLoadMore(true);
        mPullRecycler.setIsCanRefresh(false);
        et_search = $(R.id.fast_et_search);
        customDialog = new CustomDialog(FastSrarchProductActivity.this);
        //有操作权限才能看到购物车
        if (Utility.hasOrderPermission(FastSrarchProductActivity.this)) {
            showRightSideLeftBtn(R.mipmap.ic_shopping_cart, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(FastSrarchProductActivity.this, ShoppingCartActivity.class));
                }
            });
        }
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the search icon drawn at the right end of the field.
                Drawable drawable = et_search.getCompoundDrawables()[2];
                if (drawable != null && event.getAction() == MotionEvent.ACTION_UP) {
                    // Only a release inside the icon's strip at the right edge counts as a search.
                    // For example, with width 600, right padding 20 and a 48-wide icon, x must
                    // exceed 532.
                    if (event.getX() > et_search.getWidth()
                            - et_search.getPaddingRight()
                            - drawable.getIntrinsicWidth()) {
                        //点击右侧图标时开始查询
                        isFirst = false;
                        mPullRecycler.setFirstRefresh();
                    }
                }
                // Returning false leaves the touch to the EditText as well, so focus and cursor
                // placement still work when the icon is tapped.
                return false;
            }
        });

        // 搜索输入框的监听事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hides the soft keyboard before the reload so the results are not covered by
                    // it.
                    InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FastSrarchProductActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    isFirst = false;
                    mPullRecycler.setFirstRefresh();
                    flag = true;
                }

                // True only for the search action, so other editor actions keep their default
                // handling.
                return flag;
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        showBackBtn();
        setTitle("快速查询");
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_srarch_product, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullRefresh(int action) {
        // action 1 reloads from page 1, and only once the user has searched. action 2 loads the next
        // page. Anything else just stops the refresh indicator.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH && !isFirst) {
            // The old results are cleared and the adapter notified before the request, so stale
            // rows vanish while page 1 loads.
            mDataList.clear();
            baselistAdapter.notifyDataSetChanged();
            page = 1;
            isOnePosition = true;

            //清空了，所以第一条的选中效果也没了
            getMyProductData(page, et_search.getText().toString().trim().toUpperCase());
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            if (pageFlag) {
                // The page counter is advanced only once the next page has come.
                getMyProductData(page + 1, et_search.getText().toString().trim().toUpperCase());
            } else {
                // No full page came last time, so the recycler is told there is no more data
                // instead of sending a request.
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        } else {
            mPullRecycler.onComplete();
        }
    }

    /**
     * Requests one page of products matching queryParam and appends the results to mDataList. It
     * never clears the list, so a new search must clear it first, as onPullRefresh does.
     */
    private void getMyProductData(int page, String queryParam) {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("page", page);
            map.put("size", pageSize);
            map.put("queryParam", queryParam);
            bean.setRequestDataMap(map);
            bean.setRequestUrl("api/product/myProducts");
            bean.setNeedEncrypting(false);
            bean.setHttpType(2);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(final int statusCode, final Object result, final String json) {
                    // The refresh or load-more indicator is stopped before the result is checked,
                    // so it stops on failure too.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        try {
                            // The body must be a bare JSON array. Anything else throws a
                            // JSONException, which is only printed, and page and the list stay as
                            // they were.
                            JSONArray array = new JSONArray(json);
                            // page is recorded only after a successful parse, so a failed
                            // load-more requests the same page + 1 again next time.
                            FastSrarchProductActivity.this.page = page;
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    // Each array element is parsed separately with Gson into a
                                    // MyProductParserBean and appended.
                                    MyProductParserBean parserBean = new Gson().fromJson(array.get(i).toString(), MyProductParserBean.class);
                                    mDataList.add(parserBean);
                                }
                            }
                            if (array != null && array.length() == pageSize) {
                                pageFlag = true;
                            } else {
                                pageFlag = false;
                            }
                            // In the empty case the adapter was already notified when
                            // onPullRefresh cleared the list, so only the no-data view is shown.
                            if (mDataList == null || mDataList.size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            } else {
                                tv_noData.setVisibility(View.GONE);
                                baselistAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Non-200 statuses and empty bodies go to Utility.judgeStatusCode for
                        // handling.
                        Utility.judgeStatusCode(FastSrarchProductActivity.this, statusCode, json);
                    }
                }
            }, true);
        } catch (Exception e) {
            // Failures while building or sending the request also stop the indicator so it does
            // not keep spinning.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * Binds one product row and handles its detail toggle, add-to-cart and quick-order actions. It
     * reads and writes the activity's shared mDataList entities, customDialog and
     * serverDataManager.
     */
    public class ViewHolder extends BaseViewHolder {

        TextView tv_name;
        TextView tv_cargoNo;
        TextView tv_price;
        ImageView iv_add;
        ImageView iv_upDown;
        ImageView iv_shopCar;

        LinearLayout lay_bottom;
        LinearLayout lay_detaile;
        TextView tv_ChiCun;
        TextView tv_caiZhi;
        /**
         * Adapter for the lot list, created on the latest expand of this row.
         */
        FastPiCiAdapter fastPiCiAdapter;
        UnScrollListView unScrollListView;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.iem_fast_name);
            tv_cargoNo = itemView.findViewById(R.id.iem_fast_cargoNo);
            tv_price = itemView.findViewById(R.id.iem_fast_price);
            iv_add = itemView.findViewById(R.id.item_fast_iv_add);
            iv_upDown = itemView.findViewById(R.id.iem_fast_iv_upDown);

            tv_ChiCun = itemView.findViewById(R.id.iem_fast_ChiCun);
            tv_caiZhi = itemView.findViewById(R.id.iem_fast_tv_CaiZhi);
            lay_bottom = itemView.findViewById(R.id.iem_fast_lay_bottom);
            lay_detaile = itemView.findViewById(R.id.iem_fast_lay_detaile);
            unScrollListView = itemView.findViewById(R.id.mUnScrollListView);

            iv_shopCar = itemView.findViewById(R.id.item_fast_iv_shopCar);
        }

        @Override
        public void bind(final int position) {
            // Every click listener below captures this entity and position, so the listeners are
            // set again on each bind to follow recycling.
            final MyProductParserBean entity = mDataList.get(position);
            //进来就会执行，因为是第一条执行一次就好了
            if (position == 0 && isOnePosition) {
                isOnePosition = false;
                getDetaileAndPiCiData(entity, position, 0);
            }
            // Holders are recycled, so the expanded state, size, texture and lots are restored
            // from the entity on every bind rather than kept in the views.
            if (!entity.isSelected()) {
                lay_bottom.setVisibility(View.GONE);
                iv_upDown.setSelected(false);
            } else {
                lay_bottom.setVisibility(View.VISIBLE);
                iv_upDown.setSelected(true);
                tv_ChiCun.setText("尺寸：" + (Utility.isNull(entity.getSize()) ? "" : entity.getSize()));
                tv_caiZhi.setText("材质：" + (Utility.isNull(entity.getTexture()) ? "" : entity.getTexture()));
                // A new lot adapter is built on every bind of an expanded row, from the lots
                // cached on the entity.
                unScrollListView.setAdapter(new FastPiCiAdapter(FastSrarchProductActivity.this, entity.getLots()));
            }
            //购物车
            iv_shopCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Lots already cached on the entity mean the product can be added right away;
                    // otherwise mode 2 fetches the lots and adds once they arrive.
                    if (entity.getLots() != null && entity.getLots().size() > 0) {
                        addShoppingCar(entity);
                    } else {
                        getDetaileAndPiCiData(entity, position, 2);
                    }

                }
            });
            //尺寸和批次展开或缩小
            lay_detaile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!entity.isSelected()) {
                        //有批次的话就展开，没批次再请求
                        if (entity.getLots() != null && entity.getLots().size() > 0) {
                            //需要更新
                            entity.setSelected(true);
                            tv_ChiCun.setText("尺寸：" + (Utility.isNull(entity.getSize()) ? "" : entity.getSize()));
                            tv_caiZhi.setText("材质：" + (Utility.isNull(entity.getTexture()) ? "" : entity.getTexture()));
                            fastPiCiAdapter = new FastPiCiAdapter(FastSrarchProductActivity.this, entity.getLots());
                            // Asks the adapter to rebind this position, so bind shows lay_bottom
                            // from the entity that is now selected.
                            baselistAdapter.notifyItemChanged(position, entity);
                            unScrollListView.setAdapter(fastPiCiAdapter);
                        } else {
                            lotsBeanList = new ArrayList<>();
                            // Mode 0 sets the selected flag, caches the lots and rebinds the row
                            // only if the reply has a cargo and at least one lot; otherwise only a
                            // toast appears.
                            getDetaileAndPiCiData(entity, position, 0);
                        }
                    } else {
                        // Collapsing changes the views directly without notifying the adapter. The
                        // entity flag is cleared so later binds of a recycled holder also show the
                        // row collapsed.
                        lay_bottom.setVisibility(View.GONE);
                        iv_upDown.setSelected(false);
                        entity.setSelected(false);
                    }
                }
            });
            //有下单权限才会看增加号
            if (Utility.hasOrderPermission(FastSrarchProductActivity.this)) {
                iv_add.setVisibility(View.VISIBLE);
                iv_shopCar.setVisibility(View.VISIBLE);
            } else {
                iv_add.setVisibility(View.GONE);
                iv_shopCar.setVisibility(View.GONE);
            }
            //下单
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //有批次直接添加，没批次再请求添加
                    if (entity.getLots() != null && entity.getLots().size() > 0) {
                        // Inside this callback, entity is the AddOrderBean.OrdersBean built by the
                        // dialog, which shadows the product entity of the row.
                        customDialog.fastAddOrder(entity, new CustomDialog.FastAddOrderCallBack() {
                            @Override
                            public void fastAddback(AddOrderBean.OrdersBean entity) {

                                // Request code 1000; categoryName is passed on from the intent
                                // that started this screen.
                                startActivityForResult(new Intent(FastSrarchProductActivity.this, AddOrderActivity.class)
                                        .putExtra("KEY_OBJECT", new Gson().toJson(entity))
                                        .putExtra("fromcategory", true)
                                        .putExtra("uomCode", entity.getPrimaryUomCode())
                                        .putExtra("categoryName", getIntent().getStringExtra("categoryName")), 1000);

                                // The dialog is closed only after AddOrderActivity has been
                                // started.
                                customDialog.dismiss();
                            }
                        });
                    } else {
                        getDetaileAndPiCiData(entity, position, 1);
                    }
                }
            });
            // A null description or cargo number shows as empty text rather than as the word null.
            tv_name.setText(Utility.isNull(entity.getDescription()) ? "" : entity.getDescription());
            tv_cargoNo.setText(Utility.isNull(entity.getCargoNo()) ? "" : entity.getCargoNo());
            //是否可以查看价格
            if (Utility.hasLookPricePermission(FastSrarchProductActivity.this)) {
                tv_price.setText("￥" + entity.getPrice());
            } else {
                tv_price.setText("￥ --");
            }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        /**
         * mode selects what happens once lots arrive. 0 caches lots, size and texture on the
         * entity and expands the row, 1 opens the quick-order dialog, and 2 adds to the cart. Only
         * mode 0 stores the lots on the entity, so modes 1 and 2 fetch again on each tap.
         */
        public void getDetaileAndPiCiData(final MyProductParserBean entity, final int position, final int mode) {
            try {
                RequestBean bean = new RequestBean();
                bean.setContext(FastSrarchProductActivity.this);
                bean.setHttpType(2);
                bean.setNeedSetCookie(true);
                bean.setNeedEncrypting(false);
                // Lots and detail are looked up by cargoId, which is placed in the URL path rather
                // than sent as a parameter.
                bean.setRequestUrl("api/product/detailAndLot/" + entity.getCargoId());
                bean.setParseClass(LotAndDetaileParserBean.class);
                serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<LotAndDetaileParserBean>() {
                    @Override
                    public void processData(final int statusCode, final LotAndDetaileParserBean lotAndDetail, final String json) {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            // A reply counts only if it has a cargo and at least one lot; a 200
                            // reply without lots falls through to the mode-specific toast.
                            if (lotAndDetail != null && lotAndDetail.getCargo() != null
                                    && lotAndDetail.getLots() != null && lotAndDetail.getLots().size() > 0) {

                                if (mode == 0) {
                                    //需要更新
                                    entity.setSelected(true);
                                    entity.setLots(lotAndDetail.getLots());
                                    // The size comes from the cargo's getSized and is cached on
                                    // the entity, so later binds can show it without another
                                    // request.
                                    entity.setSize(lotAndDetail.getCargo().getSized());
                                    entity.setTexture(lotAndDetail.getCargo().getTexture());

                                    tv_ChiCun.setText("尺寸：" + (Utility.isNull(lotAndDetail.getCargo().getSized()) ? "" : lotAndDetail.getCargo().getSized()));
                                    tv_caiZhi.setText("材质：" + (Utility.isNull(lotAndDetail.getCargo().getTexture()) ? "" : lotAndDetail.getCargo().getTexture()));
                                    lotsBeanList = lotAndDetail.getLots();
                                    fastPiCiAdapter = new FastPiCiAdapter(FastSrarchProductActivity.this, lotsBeanList);
                                    // Rebinding makes bind show lay_bottom and rebuild the lot
                                    // list from the lots just stored on the entity.
                                    baselistAdapter.notifyItemChanged(position, entity);
                                    unScrollListView.setAdapter(fastPiCiAdapter);
                                } else if (mode == 1) {
                                    // Same dialog flow as the add button's direct path, reached
                                    // here once the missing lots have arrived.
                                    customDialog.fastAddOrder(entity, new CustomDialog.FastAddOrderCallBack() {
                                        @Override
                                        public void fastAddback(AddOrderBean.OrdersBean entity) {
                                            startActivityForResult(new Intent(FastSrarchProductActivity.this, AddOrderActivity.class)
                                                    .putExtra("KEY_OBJECT", new Gson().toJson(entity))
                                                    .putExtra("fromcategory", true)
                                                    .putExtra("uomCode", entity.getPrimaryUomCode())
                                                    .putExtra("categoryName", getIntent().getStringExtra("categoryName")), 1000);

                                            customDialog.dismiss();
                                        }
                                    });

                                } else if (mode == 2) {
                                    addShoppingCar(entity);
                                }

                            } else {
                                if (mode == 1) {
                                    showToastShort("无批次信息，不能直下单");
                                } else if (mode == 2) {
                                    showToastShort("无批次信息，不能加入购物车");
                                } else {
                                    showToastShort("无批次信息");
                                }
                            }
                        } else {
                            // Failed statuses get the shared handling; no toast is shown and
                            // nothing is cached, so a later tap fetches again.
                            Utility.judgeStatusCode(FastSrarchProductActivity.this, statusCode, json);
                        }
                    }
                }, false);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        //添加到购物车
        private void addShoppingCar(MyProductParserBean entity) {
            try {
                RequestBean bean = new RequestBean();
                LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                // Every tap adds a single unit. categoryName is filled from the product
                // description, and the price sent is the one from the list item.
                map.put("amount", 1);
                map.put("cargoId", entity.getCargoId());
                map.put("cargoNo", entity.getCargoNo());
                map.put("categoryName", entity.getDescription());
                map.put("categoryId", entity.getCategoryId());
                map.put("price", entity.getPrice());
                bean.setRequestDataMap(map);
                bean.setContext(FastSrarchProductActivity.this);
                bean.setRequestUrl("api/order/myCart");
                // Cookie handling is requested here and in the lot lookup, but not in the product
                // list request.
                bean.setNeedSetCookie(true);
                bean.setHttpType(3);
                serverDataManager.getDataFromServer(bean, new DataCallback() {
                    @Override
                    public void processData(final int statusCode, final Object result, final String json) {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            // Only a 200 reply is reported as success; the response body is not
                            // read.
                            showToastShort("恭喜成功加入购物车");
                        } else {
                            Utility.judgeStatusCode(FastSrarchProductActivity.this, statusCode, json);
                        }
                    }
                }, false);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

    }
}
