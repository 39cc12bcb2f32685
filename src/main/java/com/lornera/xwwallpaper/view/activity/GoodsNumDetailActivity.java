/*
 * Shows the cargo numbers of one category, the details and images of the chosen one, and its stock
 * lots, and lets the user order it or add it to the cart. getData loads the category's cargo list.
 * Choosing an entry (by tap, by search, or by matching the KEY_VALUE extra at load) marks it
 * selected. It then calls setContent, which fills the labels and starts getlot for the lots, and
 * getCargoNoData, which fills ordersBean and the image strip. The cargo lists hold the same bean
 * objects, so a selection flag set through one list is seen through the others.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AddOrderBean;
import com.lornera.xwwallpaper.domain.CategoryListParserBean;
import com.lornera.xwwallpaper.domain.LotListParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.widget.PlusMinusView;
import com.lornera.xwwallpaper.view.widget.UnScrollListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GoodsNumDetailActivity extends BaseAppCompatActivity {
    private RecyclerView mHorzontalRecyclerView;
    private ListView mRightRecyclerView;
    private HorzontalAdapter horzontalAdapter;
    private RightAdapter rightAdapter;
    private ItemStockAdapter stockAdapter;
    private AppCompatEditText edt_search;
    private LinearLayout bottom_do_lay;
    private ScrollView all_scrollview;
    private PlusMinusView mPlusMinusView;
    private TextView tv_num, do_order, do_shopping_car, product_name, product_caizhi, product_duihualeixing, product_fengge, product_guige, product_chicun, tv_kc_title_price, tv_rightNoData;
    /**
     * categorylist holds the entries whose selection flags onItemClick and addShoppingCar read.
     * categorylist_search sets RightAdapter's item count. tem_categorylist keeps the full loaded
     * list that each search filters. After getData and after a non-empty search, categorylist and
     * categorylist_search hold the same items in the same order.
     */
    private List<CategoryListParserBean> categorylist, categorylist_search, tem_categorylist;
    /**
     * Lots of the cargo last loaded by getlot; the cart and order buttons refuse to act while it
     * is empty.
     */
    private List<LotListParserBean> lotlist;
    /**
     * Image paths for the horizontal strip, whose element 0 is also shown as the large product
     * image; getDefaultPic appends to it and getCargoNoData replaces it.
     */
    private List<String> mDataList;
    /**
     * Filled by getCargoNoData from the chosen cargo's details and sent as JSON to
     * AddOrderActivity; the quantity listener keeps its count current.
     */
    private AddOrderBean.OrdersBean ordersBean;
    private ImageView img_product;
    private String name = "";
    /**
     * Taken from the last successful getCargoNoData reply and passed on with an order.
     */
    private String uomCode = "";
    /**
     * Stays true until a cargo is chosen by tap, search or key match; while true, getCargoNoData
     * leaves the image strip alone so the default pictures stay shown.
     */
    private boolean isFirst = true;
    private boolean isLookPrice = false;
    /**
     * Quantity from the plus/minus view, starting at 1; copied into ordersBean on each change and
     * on each detail load.
     */
    private int count = 1;
    /**
     * Set from the KEY_VALUE extra together with isFromSearch; getData uses both to preselect a
     * matching cargo number.
     */
    private String key = "";
    private boolean isFromSearch = false;
    //用于记录上一次点击的位置
    private int curPosition = 0;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_goods_num_detail);
    }

    /**
     * Shows the chosen cargo's lots through ItemStockAdapter.
     */
    private UnScrollListView unScrollListView;
    private LinearLayout lay_loc, lay_product_imgs;
    private LinearLayout all_lay;

    @Override
    protected void initView() {
        categorylist = new ArrayList<>();
        categorylist_search = new ArrayList<>();
        lotlist = new ArrayList<>();
        edt_search = $(R.id.edt_search);
        bottom_do_lay = $(R.id.bottom_do_lay);
        do_order = findViewById(R.id.do_order);
        do_shopping_car = findViewById(R.id.do_shopping_car);

        do_order.setOnClickListener(this);
        // The order and cart buttons appear only when Utility.hasOrderPermission passes.
        bottom_do_lay.setVisibility(Utility.hasOrderPermission(this) ? View.VISIBLE : View.GONE);
        do_shopping_car.setOnClickListener(this);
        all_lay = findViewById(R.id.all_lay);
        all_scrollview = findViewById(R.id.all_scrollview);
        // The detail area stays invisible until getlot gets a successful reply.
        all_scrollview.setVisibility(View.INVISIBLE);
        lay_product_imgs = findViewById(R.id.lay_product_imgs);
        lay_loc = findViewById(R.id.lay_loc);
        img_product = findViewById(R.id.img_product);
        product_name = findViewById(R.id.product_name);
        product_caizhi = findViewById(R.id.product_caizhi);
        product_duihualeixing = findViewById(R.id.product_duihualeixing);
        product_fengge = findViewById(R.id.product_fengge);
        product_guige = findViewById(R.id.product_guige);
        product_chicun = findViewById(R.id.product_chicun);

        mRightRecyclerView = findViewById(R.id.common_list);
        mHorzontalRecyclerView = findViewById(R.id.recyclerView_horizontal);
        unScrollListView = findViewById(R.id.mUnScrollListView);
        tv_num = $(R.id.goods_num_detail_tv_num);

        mPlusMinusView = $(R.id.mPlusMinusView);

        unScrollListView.setFocusable(false);
        ordersBean = new AddOrderBean.OrdersBean();
        // Each quantity change is written to both count and ordersBean, so an order started later
        // carries the current quantity without reading the view again.
        mPlusMinusView.setPlusMinusValueChangeListener(new PlusMinusView.PlusMinusListener() {
            @Override
            public void getValue(int value) {
                count = value;
                ordersBean.setCount(count);
            }
        });

        // A tap on the already selected cargo does nothing. Otherwise the selection moves to the
        // tapped entry, the markers redraw, and both the detail request and setContent run for it.
        // The position indexes categorylist, which matches the displayed order after a load or a
        // non-empty search.
        mRightRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isFirst = false;
                if (!categorylist.get(position).isSelected()) {
                    for (int i = 0; i < categorylist.size(); i++) {
                        categorylist.get(i).setSelected(false);
                    }
                    categorylist.get(position).setSelected(true);
                    rightAdapter.notifyDataSetChanged();

                    getCargoNoData(categorylist.get(position).getCargoId());
                    setContent(categorylist.get(position));

                }
            }
        });

        // Both sections stay hidden until setContent has a cargo to show.
        lay_product_imgs.setVisibility(View.GONE);
        lay_loc.setVisibility(View.GONE);
        tv_rightNoData = $(R.id.empty_data);
        tv_kc_title_price = $(R.id.kc_title_price);
        // Decides whether ItemStockAdapter shows lot prices or "--".
        if (Utility.hasLookPricePermission(this)) {
            isLookPrice = true;
        } else {
            isLookPrice = false;
        }
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("货号详情");

        // A KEY_VALUE extra marks the screen as opened from a search; getData then tries to
        // preselect a cargo number matching it.
        if (getIntent().hasExtra("KEY_VALUE")) {
            key = getIntent().getStringExtra("KEY_VALUE");
            isFromSearch = true;
        }
        // The cart shortcut in the title bar needs the same order permission as the bottom
        // buttons.
        if (Utility.hasOrderPermission(this)) {
            showRightBtn(R.mipmap.ic_shopping_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GoodsNumDetailActivity.this, ShoppingCartActivity.class));
                }
            });
        }

        showRightSideLeftBtn(R.mipmap.ic_product_show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsNumDetailActivity.this, ProductDisplayAndEffectPicActivity.class).putExtra("categoryName", getIntent().getStringExtra("categoryName")));
            }
        });
        // mDataList must exist before getData runs, because getDefaultPic appends to it without
        // creating it.
        mDataList = new ArrayList<>();
        rightAdapter = new RightAdapter();
        mRightRecyclerView.setAdapter(rightAdapter);
        // A one-row staggered grid laid out horizontally gives a sideways scrolling strip of
        // thumbnails.
        mHorzontalRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        horzontalAdapter = new HorzontalAdapter();
        mHorzontalRecyclerView.setAdapter(horzontalAdapter);

        stockAdapter = new ItemStockAdapter();
        unScrollListView.setAdapter(stockAdapter);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the keyboard's search action with the trimmed text; returning
                // false reports the action as not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setSearchData(edt_search.getText().toString().trim());
                }
                return false;
            }
        });

        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");

        }

        // Runs after all adapters are attached, since its callback notifies rightAdapter.
        getData();
    }

    /**
     * Filters the full list tem_categorylist to cargo numbers containing the upper-cased keyword,
     * or takes all of it when Utility.isNotNull rejects the keyword. For example, with cargo
     * numbers "A12", "A123" and "B7", the keyword "a12" keeps the first two, then selects and
     * loads "A12". An empty result shows "无数据", resets the large image and empties the strip, but
     * leaves categorylist unchanged.
     */
    void setSearchData(String keyword) {
        isFirst = false;
        categorylist_search = new ArrayList<>();
        if (tem_categorylist != null && tem_categorylist.size() > 0) {
            if (Utility.isNotNull(keyword)) {
                for (int i = 0; i < tem_categorylist.size(); i++) {
                    if (tem_categorylist.get(i).getCargoNo().contains(keyword.toUpperCase().trim())) {
                        categorylist_search.add(tem_categorylist.get(i));
                    }
                }
            } else {
                categorylist_search.addAll(tem_categorylist);
            }
        }
        if (categorylist_search != null && categorylist_search.size() > 0) {
            for (int i = 0; i < categorylist_search.size(); i++) {
                categorylist_search.get(i).setSelected(false);
            }
            // The first result becomes the only selected entry, and its details, labels and lots
            // are requested.
            categorylist_search.get(0).setSelected(true);
            getCargoNoData(categorylist_search.get(0).getCargoId());
            setContent(categorylist_search.get(0));
            tv_rightNoData.setVisibility(View.GONE);
            // Copying the results into categorylist keeps it aligned with categorylist_search, so
            // tap positions and selection markers refer to the same items.
            categorylist.clear();
            categorylist.addAll(categorylist_search);
        } else {
            tv_rightNoData.setVisibility(View.VISIBLE);
            tv_rightNoData.setText("无数据");
            finalBitmap.display(img_product, Utility.getNetImgPath(this, ""));
            mDataList.clear();
            horzontalAdapter.notifyDataSetChanged();
        }
        // Redraws in both branches; in the empty branch the row count drops to zero.
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Both buttons refuse while the current cargo has no lots; the cart path then goes through
     * addShoppingCar's own quantity and selection checks.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_shopping_car:
                if (lotlist == null || lotlist.size() == 0) {
                    showToastShort("该货号没有任何批次，不能加入购物车");
                } else {
                    addShoppingCar();
                }
                break;

            case R.id.do_order:
                // Until getCargoNoData has loaded a cargo, ordersBean has no cargo number.
                if (ordersBean == null || Utility.isNull(ordersBean.getCargoNo())) {
                    showToastShort("请选择货号");
                } else {
                    if (lotlist == null || lotlist.size() == 0) {
                        showToastShort("该货号没有任何批次，不能下单");
                    } else {
                        // The order screen gets ordersBean as JSON, uomCode from the last detail
                        // load, the categoryName extra and a fromcategory flag.
                        startActivity(new Intent(GoodsNumDetailActivity.this, AddOrderActivity.class)
                                .putExtra("KEY_OBJECT", new Gson().toJson(ordersBean))
                                .putExtra("fromcategory", true)
                                .putExtra("uomCode", uomCode)
                                .putExtra("categoryName", getIntent().getStringExtra("categoryName")));
                    }

                }
                break;
        }
    }

    /**
     * Requests all cargo of the category, sending the categoryName extra as the categoryId query
     * value. Each array element is parsed into a CategoryListParserBean. Non-OK or empty replies
     * go to Utility.judgeStatusCode. A JSONException stops processing with only a stack trace.
     */
    private void getData() {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setRequestUrl("api/product/allcargo?categoryId=" + getIntent().getStringExtra("categoryName"));
            bean.setNeedSetCookie(true);
            bean.setHttpType(2);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        categorylist = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(json);
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    categorylist.add(new Gson().fromJson(array.get(i).toString(), CategoryListParserBean.class));
                                }
                            }

                            categorylist_search = new ArrayList<>();
                            categorylist_search.addAll(categorylist);

                            if (categorylist != null && categorylist.size() > 0) {
                                // tem_categorylist is set only when the reply had items, so a
                                // search on an empty category finds nothing to filter.
                                tem_categorylist = new ArrayList<>();
                                tem_categorylist.addAll(categorylist);

                                // An exact match with the upper-cased key is selected and loaded
                                // at once; otherwise the first cargo number containing the key is
                                // used. With key "a12" and cargo numbers "A123", "A12", "B1":
                                // "A123" is counted as a partial match at position 0, then "A12"
                                // matches exactly. So "A12" is selected and the partial match is
                                // ignored.
                                if (isFromSearch) {
                                    int count = 0;
                                    boolean isFind = false;
                                    int position = 0;
                                    for (int i = 0; i < categorylist.size(); i++) {
                                        key = key.toUpperCase();
                                        String cargoNo = categorylist.get(i).getCargoNo();
                                        if (Utility.isNotNull(key) && key.equals(cargoNo)) {
                                            isFirst = false;
                                            isFind = true;
                                            categorylist.get(i).setSelected(true);
                                            setContent(categorylist.get(i));
                                            getCargoNoData(categorylist.get(i).getCargoId());
                                        } else if (cargoNo.contains(key)) {
                                            count++;
                                            if (count == 1) {
                                                position = i;

                                            }
                                        }
                                    }
                                    // With neither kind of match, the screen ends in the same
                                    // state as a plain open, described below.
                                    if (!isFind) {
                                        if (count < 1) {
                                            if (categorylist != null && categorylist.size() > 0) {
                                                getDefaultPic();
                                                setContent(categorylist.get(0));
                                            }
                                        } else {
                                            isFirst = false;
                                            categorylist.get(position).setSelected(true);
                                            setContent(categorylist.get(position));
                                            getCargoNoData(categorylist.get(position).getCargoId());
                                        }
                                    }
                                } else {
                                    // Nothing is selected at first: default pictures fill the
                                    // strip and the first cargo's labels and lots are shown.
                                    // ordersBean gets no cargo number until the user chooses one.
                                    getDefaultPic();
                                    setContent(categorylist.get(0));
                                }

                                rightAdapter.notifyDataSetChanged();
                            } else {
                                showToastShort("没有产品信息");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.judgeStatusCode(GoodsNumDetailActivity.this, statusCode, json);
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the labels from the given cargo, using empty text where Utility.isNull rejects a value
     * (the description is appended as is), and starts getlot for its cargo number. It does not
     * touch ordersBean or the images, which come from getCargoNoData.
     */
    void setContent(CategoryListParserBean bean) {
        if (bean != null) {
            lay_product_imgs.setVisibility(View.VISIBLE);
            lay_loc.setVisibility(View.VISIBLE);
            tv_num.setText(Utility.isNull(bean.getCargoNo()) ? "" : bean.getCargoNo());
            product_name.setText("版本名称:" + bean.getDescription());
            product_caizhi.setText("材质:" + (Utility.isNull(bean.getTexture()) ? "" : bean.getTexture()));
            product_duihualeixing.setText("对花类型:" + (Utility.isNull(bean.getFlowerTyle()) ? "" : bean.getFlowerTyle()));
            product_chicun.setText("对花尺寸:" + (Utility.isNull(bean.getFlowerDistance()) ? "" : bean.getFlowerDistance()));
            product_fengge.setText("风格:" + (Utility.isNotNull(bean.getStyleCode()) ? bean.getStyleCode() : ""));
            product_guige.setText("规格:" + (Utility.isNull(bean.getSized()) ? "" : bean.getSized()));
            getlot(bean.getCargoNo());
        }
    }

    /**
     * Loads one cargo's details by id, with the reply parsed into CategoryListParserBean by the
     * request layer. Every successful reply with a result refreshes the order fields, quantity and
     * uomCode, whatever isFirst is. The image strip changes only when isFirst is false.
     */
    private void getCargoNoData(int id) {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setNeedSetCookie(true);
            bean.setNeedEncrypting(false);
            bean.setHttpType(2);
            bean.setRequestUrl("api/product/cargo/" + id);
            bean.setParseClass(CategoryListParserBean.class);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback<CategoryListParserBean>() {
                @Override
                public void processData(int statusCode, CategoryListParserBean result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        if (result != null && ordersBean != null) {
                            ordersBean.setCount(count);
                            // The amount is turned into text by string concatenation.
                            ordersBean.setAmount(result.getAmount() + "");
                            ordersBean.setPrice(result.getPrice());
                            ordersBean.setCargoId(result.getCargoId());
                            ordersBean.setCargoNo(result.getCargoNo());
                            ordersBean.setCategoryName(result.getCategoryName());
                            ordersBean.setDescription(result.getDescription());
                            ordersBean.setState(result.getState());
                            ordersBean.setCategoryId(result.getCategoryId());
                            uomCode = result.getUomCode();
                            // Before any selection, the strip keeps the default pictures from
                            // getDefaultPic.
                            if (!isFirst) {
                                // The strip now points at the response's list itself. A null list
                                // becomes an empty one, so a later search can still clear it.
                                mDataList = result.getInfoUrl() == null ? new ArrayList<String>() : result.getInfoUrl();

                                // Element 0 becomes the large image; an empty list or a null first
                                // element shows the image for an empty path instead.
                                if (mDataList != null && mDataList.size() > 0 && mDataList.get(0) != null) {
                                    finalBitmap.display(img_product, Utility.getNetImgPath(GoodsNumDetailActivity.this, mDataList.get(0)));
                                    horzontalAdapter.notifyDataSetChanged();
                                } else {
                                    finalBitmap.display(img_product, Utility.getNetImgPath(GoodsNumDetailActivity.this, ""));
                                    horzontalAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    } else {
                        if (!Utility.judgeStatusCode(GoodsNumDetailActivity.this, statusCode, json)) {
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the category's default picture paths, sending the categoryName extra as categoryId,
     * and appends them to mDataList. It then shows the first path as the large image. mDataList is
     * not cleared first, so paths already in the strip stay ahead of the new ones.
     */
    private void getDefaultPic() {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setRequestUrl("api/product/cargo/show/default?categoryId=" + getIntent().getStringExtra("categoryName"));
            bean.setHttpType(2);
            bean.setNeedSetCookie(true);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        try {
                            JSONArray array = new JSONArray(json);
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    mDataList.add(array.getString(i));
                                }
                            }

                            if (mDataList.size() > 0) {
                                finalBitmap.display(img_product, Utility.getNetImgPath(GoodsNumDetailActivity.this, mDataList.get(0)));
                            } else {
                                finalBitmap.display(img_product, Utility.getNetImgPath(GoodsNumDetailActivity.this, ""));
                            }
                            horzontalAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.judgeStatusCode(GoodsNumDetailActivity.this, statusCode, json);
                    }
                }
            }, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the detail area, then requests the lots for the cargo number with page 1 and size
     * 10000, so one request returns up to that many lots. A successful reply shows the area again,
     * replaces lotlist, and hides the location section when no lots came back. On a non-OK status
     * or an empty reply, the area stays hidden.
     */
    private void getlot(final String cargoNo) {
        try {
            all_scrollview.setVisibility(View.INVISIBLE);
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            bean.setRequestUrl("api/product/lot?cargoName=" + cargoNo + "&page=1&size=10000");
            bean.setNeedSetCookie(true);
            bean.setHttpType(2);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        all_scrollview.setVisibility(View.VISIBLE);
                        // ItemStockAdapter reads the lotlist field on every call, so replacing the
                        // list here and notifying is enough to redraw.
                        lotlist = new ArrayList<>();
                        try {
                            JSONArray array = new JSONArray(json);
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    lotlist.add(new Gson().fromJson(array.get(i).toString(), LotListParserBean.class));
                                }
                            }

                            if (lotlist == null || lotlist.size() == 0) {
                                lay_loc.setVisibility(View.GONE);
                            }

                            stockAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.judgeStatusCode(GoodsNumDetailActivity.this, statusCode, json);
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the selected cargo and the chosen quantity to the cart endpoint with request type 3,
     * through getDataFromServer rather than the GET path. A zero quantity shows a toast. When no
     * entry in categorylist is selected, nothing is sent and no message is shown. Any exception is
     * caught and only printed.
     */
    private void addShoppingCar() {
        try {
            if (mPlusMinusView.getValue() != 0) {
                int pos = -1;
                for (int i = 0; i < categorylist.size(); i++) {
                    if (categorylist.get(i).isSelected()) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    // The cargo's preferential price is sent as the price, or 0 when
                    // Utility.isNull rejects it. For example, "12.5" becomes 12.5, while
                    // non-numeric text throws NumberFormatException into the outer catch.
                    double preferentialPrice = (Utility.isNull(categorylist.get(pos).getPreferentialPrice())) ? 0 : Double.parseDouble(categorylist.get(pos).getPreferentialPrice());

                    RequestBean bean = new RequestBean();
                    // LinkedHashMap keeps the fields in the order they are put.
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();

                    map.put("amount", mPlusMinusView.getValue());
                    map.put("cargoId", categorylist.get(pos).getCargoId());
                    map.put("cargoNo", categorylist.get(pos).getCargoNo());
                    map.put("categoryName", categorylist.get(pos).getDescription());
                    map.put("categoryId", categorylist.get(pos).getCategoryId());
                    map.put("price", preferentialPrice);
                    bean.setRequestDataMap(map);
                    bean.setContext(this);
                    bean.setRequestUrl("api/order/myCart");
                    bean.setNeedSetCookie(true);
                    bean.setHttpType(3);
                    serverDataManager.getDataFromServer(bean, new DataCallback() {
                        @Override
                        public void processData(int statusCode, Object result, String json) {
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                showToastShort("恭喜成功加入购物车");
                                // On success the quantity resets to 1 for the next add.
                                mPlusMinusView.setValue(1);
                            } else {
                                if (!Utility.judgeStatusCode(GoodsNumDetailActivity.this, statusCode, json)) {
                                }
                            }
                        }
                    }, false);
                }
            } else {
                showToastShort("商品数量不能为空！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lists cargo numbers with cover thumbnails and a marker on the selected one. The count and
     * the text come from categorylist_search, but the marker is read from categorylist at the same
     * position, so both lists must keep the same items in the same order.
     */
    private class RightAdapter extends BaseAdapter {
        /**
         * One holder field is shared by all rows; each getView call reassigns it before use.
         */
        RightViewHolder holder;

        @Override
        public int getCount() {
            return categorylist_search.size();
        }

        /**
         * getItem and getItemId carry no data; the tap listener works from the position alone.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new RightViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_num_detail_right, parent, false);

                holder.iv_cover = convertView.findViewById(R.id.item_goods_num_detail_right_iv);

                holder.textView = convertView.findViewById(R.id.item_goods_num_detail_right_tv);
                holder.iv_isSelect = convertView.findViewById(R.id.item_goods_num_detail_right_isSelected);

                convertView.setTag(holder);
            } else {
                holder = (RightViewHolder) convertView.getTag();
            }
            // Rows use getNetSLImgPath for thumbnails, while the large image elsewhere uses
            // getNetImgPath.
            finalBitmap.display(holder.iv_cover, Utility.getNetSLImgPath(GoodsNumDetailActivity.this, categorylist_search.get(position).getCoverUrl()));

            holder.textView.setText(categorylist_search.get(position).getCargoNo());
            if (categorylist.get(position).isSelected()) {
                //显示选中图片
                holder.iv_isSelect.setVisibility(View.VISIBLE);
            } else {
                //如果不是选中状态，隐藏选中图片
                holder.iv_isSelect.setVisibility(View.GONE);
            }

            return convertView;
        }

        class RightViewHolder {
            private ImageView iv_cover;
            private TextView textView;
            private ImageView iv_isSelect;

        }
    }

    /**
     * Shows mDataList as thumbnails, highlighting the one at curPosition; tapping one shows it as
     * the large image and moves the highlight.
     */
    private class HorzontalAdapter extends RecyclerView.Adapter<HorzontalAdapter.HorzontalViewHolder> {


        @Override
        public HorzontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_num_detail_horzontal_iv, parent, false);
            return new HorzontalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(HorzontalViewHolder holder, int position) {
            finalBitmap.display(holder.item_img, Utility.getNetSLImgPath(GoodsNumDetailActivity.this, mDataList.get(position)));
            // The position is stored as a tag so the single shared listener can tell which
            // thumbnail was tapped.
            holder.item_img.setTag(position);
            holder.item_img.setOnClickListener(clickListener);
            if (curPosition == position) {
                holder.item_img.setSelected(true);
            } else {
                holder.item_img.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null mDataList.
            return mDataList == null ? 0 : mDataList.size();
        }

        class HorzontalViewHolder extends RecyclerView.ViewHolder {
            private ImageView item_img;

            public HorzontalViewHolder(View itemView) {
                super(itemView);
                item_img = itemView.findViewById(R.id.item_img);
            }
        }


        /**
         * Parses the tag back to an int and shows that path through getNetImgPath as the large
         * image. It then re-binds the old and the new positions so only the tapped thumbnail stays
         * highlighted. For example, tapping index 2 while 0 is highlighted refreshes 0, now
         * unselected, and 2, now selected.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = Integer.parseInt(v.getTag() + "");
                finalBitmap.display(img_product, Utility.getNetImgPath(GoodsNumDetailActivity.this, mDataList.get(position)));

                notifyItemChanged(curPosition);
                curPosition = position;
                notifyItemChanged(curPosition);

            }
        };
    }


    /**
     * 批次商品
     */
    class ItemStockAdapter extends BaseAdapter {

        /**
         * Rows come straight from the lotlist field, so the count follows whichever list getlot
         * stored last.
         */
        @Override
        public int getCount() {
            return lotlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row id is simply the position; getItem carries no data.
            return position;
        }

        /**
         * Each row shows the lot number, the on-hand amount and the sub-inventory description,
         * with empty text where Utility.isNull rejects a value.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_info, parent, false);
                viewHolder.item_pici = convertView.findViewById(R.id.item_pici);
                viewHolder.item_num = convertView.findViewById(R.id.item_num);
                viewHolder.item_cg = convertView.findViewById(R.id.item_cg);
                viewHolder.item_price = convertView.findViewById(R.id.item_kc_price);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LotListParserBean bean = lotlist.get(position);
            if (bean != null) {
                viewHolder.item_pici.setText(Utility.isNull(bean.getLotNumber()) ? "" : bean.getLotNumber());
                viewHolder.item_num.setText(Utility.isNull(bean.getTotalOnhand()) ? "" : bean.getTotalOnhand());
                viewHolder.item_cg.setText(Utility.isNull(bean.getSubinventoryDesc()) ? "" : bean.getSubinventoryDesc());
                // The price column shows "--" without the look-price permission.
                if (isLookPrice) {
                    viewHolder.item_price.setText(bean.getPrice() + "");
                } else {
                    viewHolder.item_price.setText("--");
                }

            }
            return convertView;
        }

        private class ViewHolder {
            TextView item_pici, item_num, item_cg, item_price;

        }
    }
}
