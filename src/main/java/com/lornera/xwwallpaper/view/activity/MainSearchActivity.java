/*
 * Runs a keyword search screen whose behaviour depends on the "from" intent extra. Homepage and
 * product-center entries search product categories, shown in a two-column grid. The order entry
 * searches pending orders, shown in a single column. The keyboard's search action checks the
 * trimmed keyword and calls getData or getOrderData; each clears its list, sends an HTTP GET
 * through serverDataManager, parses the JSON array response with Gson into beans_cargo or
 * beans_order, and notifies the shared adapter. The adapter, layout manager and holder factory
 * each re-read getFrom on every call, so the extra decides the list shape and the data source.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatEditText;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.CategoryListParserBean;
import com.lornera.xwwallpaper.domain.MainOrderParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.BaselistAdapter;
import com.lornera.xwwallpaper.view.pull.IGridLayoutManager;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.ILinearLayoutManager;
import com.lornera.xwwallpaper.view.widget.ItemOrderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;

public class MainSearchActivity extends BaseListActivity {
    /**
     * Assigned by the binder's bind and set to null by its unbind.
     */
    @Bind(R.id.edt_search)
    AppCompatEditText edtSearch;

    /**
     * Category results for homepage and product-center searches. getData clears this list in place
     * rather than replacing it, so CommonProductViewHodler instances that received this same
     * reference keep seeing current data.
     */
    private List<CategoryListParserBean> beans_cargo;
    /**
     * Order results for order searches; ViewHolder.bind reads this outer field directly at each
     * bind.
     */
    private List<MainOrderParserBean> beans_order;
    /**
     * One adapter serves both result kinds; it is created with the activity and attached to the
     * recycler in initView.
     */
    MainSearchActivity.ListAdapter myAdapter = new MainSearchActivity.ListAdapter();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_main_search);
    }

    @Override
    protected void initView() {
        super.initView();

        // Both lists are created here, before any search can fill them; getOrderData appends to
        // beans_order without a null check, so it relies on this.
        beans_cargo = new ArrayList<CategoryListParserBean>();
        beans_order = new ArrayList<MainOrderParserBean>();
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action falls through to return
                // false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // When Utility.isNull accepts the trimmed keyword, a toast is shown and
                    // returning true consumes the action, so no request is sent.
                    if (Utility.isNull(edtSearch.getText().toString().trim())) {
                        MainSearchActivity.this.showToastShort("请输入关键字");
                        return true;
                    }
                    //调接口
                    if (searchFrom.from_homepage.toString().equals(getFrom())
                            || searchFrom.from_productcenter.toString().equals(getFrom())) {
                        // Homepage and product-center searches share getData, which picks the
                        // endpoint from the same extra.
                        getData();
                    } else if (searchFrom.from_order.toString().equals(getFrom())) {
                        // from_account, or an absent extra, matches neither branch, so no request
                        // is made.
                        getOrderData();
                    }
                }
                // False is returned even after a search starts, so the editor action is reported
                // as not consumed.
                return false;
            }
        });
        // Refresh and load-more are off; each search instead fetches page 1 with size 10000 in a
        // single request.
        mPullRecycler.setIsCanRefresh(false);
        mPullRecycler.setIsCanLoadMore(false);
        mPullRecycler.setAdapter(myAdapter);
    }

    /**
     * Constant names are compared, through toString, with the "from" extra; a caller must pass
     * exactly one of these names for any search type to apply.
     */
    public enum searchFrom {
        from_homepage,
        from_productcenter,
        from_order,
        from_account
    }

    /**
     * Returns the "from" extra, or an empty string when there is no intent or no such extra.
     * Callers write constant.equals(getFrom()), so even a null value simply matches no constant.
     */
    private String getFrom() {
        return (getIntent() != null && getIntent().hasExtra("from")) ?
                getIntent().getStringExtra("from") : "";
    }

    /**
     * Only shows the back button; nothing is loaded until the user submits a keyword.
     */
    @Override
    protected void initData() {
        showBackBtn();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // Category searches get a two-column grid and order searches a single column; any other
        // value, including an empty one, falls back to the two-column grid.
        if (searchFrom.from_homepage.toString().equals(getFrom())
                || searchFrom.from_productcenter.toString().equals(getFrom())) {
            return new IGridLayoutManager(this, 2);
        }
        if (searchFrom.from_order.toString().equals(getFrom())) {
            return new ILinearLayoutManager(this);
        }
        return new IGridLayoutManager(this, 2);
    }


    /**
     * Left empty; with refresh and load-more disabled, results come only from the editor's search
     * action.
     */
    @Override
    public void onPullRefresh(int action) {

    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Category entries inflate item_home and get a holder sharing beans_cargo; order entries
        // inflate item_order. Any other entry point returns null, and getDataCount returns 0 for
        // those entry points too.
        BaseViewHolder viewHolder = null;
        if (searchFrom.from_homepage.toString().equals(getFrom())
                || searchFrom.from_productcenter.toString().equals(getFrom())) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
            viewHolder = new MainSearchActivity.CommonProductViewHodler<CategoryListParserBean>(itemView, beans_cargo, this, getFrom());
        } else if (searchFrom.from_order.toString().equals(getFrom())) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
            viewHolder = new MainSearchActivity.ViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * Runs a category search. The URL endpoint depends on the entry point, and the trimmed keyword
     * is encoded as UTF-8 with page 1 and size 10000. The request is sent with cookies enabled.
     */
    private void getData() {
        try {
            if (beans_cargo != null) {
                // Notifying right after clearing removes the old rows before the response arrives.
                beans_cargo.clear();
                myAdapter.notifyDataSetChanged();
            }
            tv_noData.setVisibility(View.GONE);
            String url = "";
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            if (searchFrom.from_homepage.toString().equals(getFrom())) {
                // The trimmed keyword is URL-encoded into the query string.
                url = "api/product/mycategory?categoryName=" + URLEncoder.encode(edtSearch.getText().toString().trim(), "UTF-8") + "&page=1&size=10000";
            } else if (searchFrom.from_productcenter.toString().equals(getFrom())) {
                url = "api/product/all?categoryName=" + URLEncoder.encode(edtSearch.getText().toString().trim(), "UTF-8") + "&page=1&size=10000";
            }
            bean.setRequestUrl(url);
            bean.setNeedSetCookie(true);
            bean.setHttpType(2);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object parsed, String result) {

                    // Success needs both HTTP 200 and a result that Utility.isNotNull accepts;
                    // anything else goes to judgeStatusCode.
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(result)) {
                        if (beans_cargo == null) {
                            beans_cargo = new ArrayList<CategoryListParserBean>();
                        }
                        try {
                            // The body must be a top-level JSON array. A non-array body raises
                            // JSONException, which is only printed, leaving the list empty and the
                            // no-data view hidden.
                            JSONArray jsonArray = new JSONArray(result);
                            //获得json所有内容
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is turned back into a string and parsed on its
                                    // own, so an array of 3 objects adds 3 beans in response
                                    // order.
                                    beans_cargo.add(new Gson().fromJson(jsonArray.get(i).toString(), CategoryListParserBean.class));
                                }

                            }
                            myAdapter.notifyDataSetChanged();
                            // An empty array leaves the list empty, which shows the no-data view
                            // and a toast.
                            if (beans_cargo == null || beans_cargo.size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                            if (beans_cargo == null || beans_cargo.size() == 0) {
                                showToastShort("无数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When judgeStatusCode reports that it handled the status, the callback
                        // stops here without touching the no-data view.
                        if (Utility.judgeStatusCode(MainSearchActivity.this, statusCode, result)) {
                            return;
                        }
                        if (beans_order == null || beans_order.size() == 0) {
                            tv_noData.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            // Failures in encoding or request setup are printed, and the search ends with the list
            // already cleared.
            e.printStackTrace();
        }
    }

    /**
     * 获取订单数据列表
     */
    private void getOrderData() {
        // Unlike getData, the parameters go to the request bean as a LinkedHashMap, which keeps
        // orderState, page, size and queryParam in insertion order. The keyword is passed trimmed
        // but not URL-encoded here, and encryption is turned off.
        try {
            if (beans_order != null) {
                beans_order.clear();
                myAdapter.notifyDataSetChanged();
            }
            tv_noData.setVisibility(View.GONE);
            RequestBean bean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // Only pending orders are searched.
            map.put("orderState", "pending");
            map.put("page", 1);//page  从1开始
            map.put("size", 10000);
            map.put("queryParam", edtSearch.getText().toString().trim());
            bean.setContext(this);
            bean.setRequestDataMap(map);
            bean.setRequestUrl("api/order/all");
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object parsed, String result) {
                    // onComplete runs first on every response path, including errors, so the pull
                    // view's loading state ends before any early return.
                    mPullRecycler.onComplete();

                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            //获得json所有内容
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    MainOrderParserBean entity = new Gson().fromJson(jsonArray.get(i).toString(), MainOrderParserBean.class);
                                    // Appends in response order.
                                    beans_order.add(entity);
                                }
                                // Notification happens only when the array has elements; for an
                                // empty array, the notify after the earlier clear has already
                                // removed the old rows.
                                myAdapter.notifyDataSetChanged();
                            }
                            if (beans_order == null || beans_order.size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                                showToastShort("无数据");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (Utility.judgeStatusCode(MainSearchActivity.this, statusCode, result)) {
                            return;
                        }

                        if (beans_order == null || beans_order.size() == 0) {
                            tv_noData.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }, false);
        } catch (Exception e) {
            // Setup failures also end the pull view's loading state before the stack trace is
            // printed.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * Holder creation and item counts delegate to the activity's current state, and no position is
     * ever treated as a section header.
     */
    public class ListAdapter extends BaselistAdapter {

        @Override
        protected BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            // Count is the size of the list matching the entry point, or 0 for any other entry
            // point or a null list.
            int count = 0;
            if (searchFrom.from_homepage.toString().equals(getFrom())
                    || searchFrom.from_productcenter.toString().equals(getFrom())) {
                if (beans_cargo != null) {
                    count = beans_cargo.size();
                }
            } else if (searchFrom.from_order.toString().equals(getFrom())) {
                if (beans_order != null) {
                    count = beans_order.size();
                }
            }
            return count;
        }

        @Override
        public boolean isSectionHeader(int position) {
            return false;
        }

        @Override
        protected int getDataType(int position) {
            return getItemType(position);
        }
    }

    /**
     * Holder for category rows. Although it is generic, bind and OnItemClick cast elements to
     * CategoryListParserBean, so the list must hold only those. It keeps the list reference and
     * the entry point given at creation.
     */
    public class CommonProductViewHodler<T> extends BaseViewHolder {
        TextView item_home_tv_name;
        TextView item_home_tv_des;
        ImageView item_home_iv_product;

        private List<T> mDataList;
        private Context context;
        FinalBitmap finalBitmap;
        private String from;

        private DisplayImageOptions options;
        private ImageLoader mImageLoader;

        public CommonProductViewHodler(View itemView, List<T> dataList, Context context, String from) {
            super(itemView);
            this.from = from;
            finalBitmap = FinalBitmap.create(context);
            finalBitmap.configLoadingImage(R.drawable.img_default);
            finalBitmap.configLoadfailImage(R.drawable.img_default);
            this.mDataList = dataList;
            this.context = context;
            item_home_tv_name = itemView.findViewById(R.id.item_home_tv_name);
            item_home_tv_des = itemView.findViewById(R.id.item_home_tv_des);
            item_home_iv_product = itemView.findViewById(R.id.item_home_iv_product);

            mImageLoader = ImageLoader.getInstance();
            // Both loading and failed loads show img_default, and images are cached in memory and
            // on disk.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.img_default) // 设置图片加载/解码过程中错误时候显示的图片
                    .showImageOnLoading(R.drawable.img_default)
                    //设置下载的图片是否缓存在内存中
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();//创建配置过得DisplayImageOption对象
        }

        @Override
        public void bind(int pos) {
            // A missing description is shown as an empty string, while the texture is set as
            // given; the image path comes from Utility.getNetSLImgPath applied to the cover URL.
            CategoryListParserBean bean = (CategoryListParserBean) mDataList.get(pos);
            item_home_tv_name.setText(Utility.isNull(bean.getDescription()) ?"":bean.getDescription());
            item_home_tv_des.setText(bean.getTexture());
            mImageLoader.displayImage(Utility.getNetSLImgPath(context, bean.getCoverUrl()), item_home_iv_product, options);
        }

        @Override
        public void OnItemClick(View view, int position) {
            // Homepage results open GoodsNumDetailActivity. The category id goes under
            // "categoryName" as a string, so id 42 becomes "42". The name goes under "name" and
            // the untrimmed search text under "KEY_VALUE". Product-center results pass only the id
            // string to ProductDisplayAndEffectPicActivity. Other entry points do nothing.
            if (searchFrom.from_homepage.toString().equals(from)) {
                context.startActivity(new Intent(context, GoodsNumDetailActivity.class)
                        .putExtra("categoryName", "" + ((CategoryListParserBean) mDataList.get(position)).getCategoryId())
                        .putExtra("name", ((CategoryListParserBean) mDataList.get(position)).getCategoryName())
                        .putExtra("KEY_VALUE", edtSearch.getText().toString())
                );
            } else if (searchFrom.from_productcenter.toString().equals(from)) {
                context.startActivity(new Intent(context, ProductDisplayAndEffectPicActivity.class).putExtra("categoryName", "" + ((CategoryListParserBean) mDataList.get(position)).getCategoryId()));
            }

        }
    }

    /**
     * Holder for order rows, drawn by ItemOrderView from beans_order at bind time.
     */
    private class ViewHolder extends BaseViewHolder {
        private ItemOrderView orderView;

        public ViewHolder(View itemView) {
            super(itemView);
            orderView = itemView.findViewById(R.id.mItemOrderView);
        }

        @Override
        public void bind(int pos) {
            final MainOrderParserBean entity = beans_order.get(pos);
            orderView.setUpData(beans_order.get(pos).getTotalPrice(), entity);
            // The listener captures this position's entity, so the detail button opens
            // NewOrderDetaileActivity with that order's id and an empty "from" extra.
            orderView.setOnClickDetaileBtnListener(new ItemOrderView.OnClickDetaileBtnListener() {

                @Override
                public void onClick() {
                    startActivity(new Intent(MainSearchActivity.this, NewOrderDetaileActivity.class)
                            .putExtra("orderId", entity.getId())
                            .putExtra("from", ""));
                }
            });
        }

        /**
         * Row taps do nothing; only the detail button navigates.
         */
        @Override
        public void OnItemClick(View view, int position) {
        }
    }
}
