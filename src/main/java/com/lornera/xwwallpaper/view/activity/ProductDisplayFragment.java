/*
 * Shows one product category as a sectioned, paged list: a header with texture and origin,
 * followed by one screen-wide image row per info URL. getData fetches the category named in the
 * fragment arguments, adds the header section and copies the URLs into pathData. Up to pageSize of
 * them become rows at once. Each load-more pull posts a delayed handler message, and loadMoreData
 * then copies the next slice. Binding the category also fetches its cargo list, which applyVersion
 * later posts in an apply request when the user taps the apply button. pathData, mDataList and the
 * paging fields are shared by the refresh, handler and callback paths.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.CategoryListParserBean;
import com.lornera.xwwallpaper.domain.MyCargoBean;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseSectionListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.pull.SectionData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 产品细节
 */
public class ProductDisplayFragment extends BaseSectionListFragment<String>{

    /**
     * Set from the fetched category in onBindView and required non-empty by applyVersion;
     * categoryId must also parse as an integer there.
     */
    private String categoryId = "";
    private String categoryName = "";

    /**
     * Holds every image URL of the current category in server order; rows are copied from it one
     * page at a time, so slice indices into it must match the page counters.
     */
    private List<String> pathData;
    private FinalBitmap finalBitmap;
    private int screenWidth;
    /**
     * One params object shared by every image row: the MATCH_PARENT width is replaced by the
     * measured screen width, with 10 px margins on the left, top and right.
     */
    private LinearLayout.LayoutParams lp;

    private TextView tv_applyVersion;
    private LinearLayout lay_applyVersion;

    // 当前的页数
    private int page = 1;
    // 每页显示的大小
    private int pageSize = 10;
    // 总的页数
    private int pageCount = 1;

    //是否需要加载更多
    private boolean pageFlag = false;

    /**
     * Cargo entries returned for the category; they are sent whole in the apply request, which is
     * refused while the list is empty.
     */
    private ArrayList<MyCargoBean.CargosBean> cargos;

    /**
     * True when the account limit has bit 0x2000 set; the apply bar is shown only then.
     */
    private boolean isVisible = false;

    private long permission = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set on attach, so the base class's lazy-load flag is in place before the fragment's view
        // callbacks run.
        isLazyLoadEnabled = true;
    }

    @Override
    public void doWhenActive() {

    }

    /**
     * Constant names match the state strings carried by the category reply; onBindView compares
     * them through toString, which returns the constant name for an enum.
     */
    public enum state{
        noapply,
        pending,
        done
    }


    /**
     * getData reads this name back from the arguments to build the category request path.
     */
    public static ProductDisplayFragment getInstance(String categoryName) {
        ProductDisplayFragment fragment = new ProductDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryName", categoryName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_category_detaile, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Enables the load-more pull, which onPullRefresh answers with the next page.
        mPullRecycler.setIsCanLoadMore(true);

        this.lay_applyVersion = contentView.findViewById(R.id.lay_applyVersion);
        this.tv_applyVersion = contentView.findViewById(R.id.product_display_tv_applyVersion);
        // onBindView removes this listener again once the category is pending or done, and
        // restores it for noapply.
        this.tv_applyVersion.setOnClickListener(this);

        pathData = new ArrayList<>();

        finalBitmap = FinalBitmap.create(getActivity());
        finalBitmap.configBitmapLoadThreadSize(6);
        finalBitmap.configDiskCachePath(getActivity().getFilesDir().toString());//设置本地缓存路径
        // Disk cache limit of 1024*1024*20 = 20,971,520 bytes (20 MB), kept under the app's
        // internal files directory.
        finalBitmap.configDiskCacheSize(1024*1024*20);//设置磁盘缓存大小
        finalBitmap.configLoadfailImage(R.drawable.img_default);
        finalBitmap.configLoadingImage(R.drawable.img_default);

        this.screenWidth = Utility.getScreenWidth(getActivity());
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 0);
        lp.width  = this.screenWidth;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_display_tv_applyVersion:
                applyVersion();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        UserInfoParserBean userInfoParserBean = Utility.getAccountInfo(getActivity());
        permission = userInfoParserBean.getAccountLimit();

        RelativeLayout.LayoutParams resultLayoutParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        // With the bit clear the list fills the whole height; with it set, a 50 dp bottom margin
        // (converted to pixels for the device density) is left below the list.
        if ((0x2000L & permission) == 0) {
            isVisible = false;
            resultLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            isVisible = true;
            resultLayoutParams.setMargins(0, 0, 0, Utility.dip2px(getActivity(), 50.0F));
        }
        mPullRecycler.setLayoutParams(resultLayoutParams);

        // Created here; the getAllcargo callback and applyVersion both expect it to be non-null.
        cargos = new ArrayList<>();
    }

    @Override
    public void onPullRefresh(int action) {
        // A refresh clears both lists before fetching, so the new header lands at index 0 and path
        // indices restart at 0; paging stops until the reply brings more paths.
        if (action==PullRecycler.ACTION_PULL_TO_REFRESH) { //Down to refresh
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            pathData.clear();
            page = 1;
            pageFlag = false;
            getData();
        } else if (action==PullRecycler.ACTION_LOAD_MORE_REFRESH) //Pull to load
        {
            // page is advanced here and passed in arg1, so the handler loads exactly that slice
            // one second later.
            if (pageFlag){
                page++;
                Message message = Message.obtain();
                message.what = 1000;
                message.arg1 = page;
                handler.sendMessageDelayed(message, 1000);
            } else{
                // No further slice exists, so the pull ends in the no-more-data state.
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }


    @Override
    protected BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_iv_pic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_display_header, parent, false);
        return new HeaderViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_pic);
        }

        @Override
        public void bind(int position) {
            // Every row shares lp, so each image is as wide as the screen, and its height is
            // capped at three screen widths.
            imageView.setLayoutParams(lp);
            imageView.setMaxWidth(screenWidth);
            imageView.setMaxHeight(screenWidth*3);

            mImageLoader.displayImage(Utility.
                            getNetImgPath(getActivity(), mDataList.get(position).t), imageView, options);
        }

        @Override
        public void OnItemClick(View view, int position) {
        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }

    private class HeaderViewHolder extends BaseViewHolder {

        private TextView tv_CZ;
        private TextView tv_CD;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_CZ = itemView.findViewById(R.id.product_display_tv_CZ);
            tv_CD = itemView.findViewById(R.id.product_display_tv_CD);
        }

        @Override
        public void bind(int position) {

            // Reads index 0, not position: this relies on the header section being the first
            // entry, which holds because a refresh clears the list and getData adds the header
            // before any image row.
            final CategoryListParserBean categoryListParserBean = (CategoryListParserBean) mDataList.get(0).headerObject;

            // A null header object comes from the error paths in getData; in that case both labels
            // keep only their captions.
            if (categoryListParserBean != null) {
                tv_CZ.setText("材质：" + (Utility.isNull(categoryListParserBean.getTexture()) ? "" :
                        categoryListParserBean.getTexture()));
                tv_CD.setText("产地：" + (Utility.isNull(categoryListParserBean.getOrigin()) ? "" :
                        categoryListParserBean.getOrigin()));
            } else {
                tv_CZ.setText("材质：" );
                tv_CD.setText("产地：");
            }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }

    }


    private void getData() {
        try {
            // Hidden first; onBindView shows it again only when the reply carries a known state
            // and the account bit is set.
            lay_applyVersion.setVisibility(View.GONE);

            RequestBean requestBean = new RequestBean();
            requestBean.setContext(getActivity());
            requestBean.setRequestUrl("api/product/category/" + getArguments().getString("categoryName"));
            requestBean.setNeedSetCookie(true);
            requestBean.setHttpType(2);
            requestBean.setParseClass(CategoryListParserBean.class);
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<CategoryListParserBean>() {
                @Override
                public void processData(int statusCode, CategoryListParserBean category, String returnJson) {

                    // Ends the pull indicator before the result is applied, whatever the status
                    // code.
                    mPullRecycler.onComplete();

                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // The header is added even when the parsed category is null, so the header
                        // row still appears, with empty captions.
                        mDataList.add(new SectionData(true, 0, category));

                        if (category != null) {
                            onBindView(category);
                        }

                        if (category != null && category.getInfoUrl() != null && category.getInfoUrl().size() > 0) {
                            for (int i = 0; i < category.getInfoUrl().size(); i++) {
                                pathData.add(category.getInfoUrl().get(i));
                            }
                            if (pathData != null && pathData.size() > 0) {
                                // Gives one page more than the number of whole pages of ten: 25
                                // paths give 25/10+1 = 3 pages, and 7 paths give 1 page.
                                pageCount = pathData.size() / pageSize + 1;
                                // A single page means there are fewer than pageSize paths, so all
                                // of them are shown and paging stays off.
                                if (pageCount == 1) {
                                    for (int i = 0; i < pathData.size(); i++) {
                                        mDataList.add(new SectionData(pathData.get(i)));
                                        pageFlag = false;
                                    }
                                } else {
                                    // Otherwise the first pageSize rows are shown and paging is
                                    // switched on; with 25 paths, rows 0 to 9 appear now.
                                    for (int i = 0; i < pageSize; i++) {
                                        mDataList.add(new SectionData(pathData.get(i)));
                                    }
                                    pageFlag = true;
                                }
                                baseAdapter.notifyDataSetChanged();
                                tv_noData.setVisibility(View.GONE);
                            } else {
                                pageCount = 1;
                                tv_noData.setText("无产品展示图");
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                        }else {
                            tv_noData.setText("无产品展示图");
                            tv_noData.setVisibility(View.VISIBLE);
                        }
                    } else {//查询出错，提示错误
                        // When judgeStatusCode returns false, a null header is added so the header
                        // row still shows its captions.
                        if (!Utility.judgeStatusCode(getActivity(), statusCode, returnJson)) {
                            mDataList.add(new SectionData(true, 0, null));
                        }
                    }
                    baseAdapter.notifyDataSetChanged();
                }
            } ,true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request still leaves a null header row
            // and closes the pull indicator.
            mDataList.add(new SectionData(true, 0, null));
            mPullRecycler.onComplete();
        }
    }


    /**
     * 加载更多的数据
     * @param index
     */
    private void loadMoreData(int index) {
        // Runs from the handler, copying the slice for page index out of pathData into the list.
        int end;
        // Pages before the last end at index*pageSize, and the last ends at pathData.size(). With
        // 25 paths and pageCount 3, page 2 copies rows 10 to 19 and page 3 copies rows 20 to 24.
        if (index<pageCount)
            end = index * pageSize;
        else
            end = pathData.size();
        for (int i = (index - 1) * pageSize; i < end; i++) {
            mDataList.add(new SectionData(pathData.get(i)));
        }
        // Another page remains while index+1 does not exceed pageCount: page 2 of 3 keeps paging
        // on, and page 3 turns it off.
        if (index + 1<=pageCount) {
            pageFlag = true;
        }else{
            pageFlag = false;
        }
        baseAdapter.notifyDataSetChanged();
        mPullRecycler.onComplete();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; message what 1000 carries
     * the page number in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1000:
                    loadMoreData(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };


    private void onBindView(CategoryListParserBean category) {

        categoryId = category.getCategoryId();
        categoryName = category.getCategoryName();

        // Must follow the assignments above, because the cargo request URL is built from
        // categoryId.
        getAllcargo();

        // An empty state, or one matching no constant, leaves the bar hidden as getData left it;
        // pending and done show a label that cannot be tapped, and noapply shows a tappable one.
        if (Utility.isNotNull(category.getState())) {
            if (state.pending.toString().equals(category.getState()) && isVisible) {
                tv_applyVersion.setBackgroundResource(R.drawable.shape_cancle);
                tv_applyVersion.setText("版本审核中");
                tv_applyVersion.setOnClickListener(null);
                lay_applyVersion.setVisibility(View.VISIBLE);
            } else if (state.done.toString().equals(category.getState()) && isVisible) {
                tv_applyVersion.setBackgroundResource(R.drawable.shape_cancle);
                tv_applyVersion.setText("版本已开通");
                tv_applyVersion.setOnClickListener(null);
                lay_applyVersion.setVisibility(View.VISIBLE);
            } else if (state.noapply.toString().equals(category.getState()) && isVisible) {
                lay_applyVersion.setVisibility(View.VISIBLE);
                tv_applyVersion.setOnClickListener(this);
            }
        }
    }

    /**
     * 获取所有货号
     */
    private void getAllcargo() {
        // The reply is a JSON array; each element is parsed with Gson into a CargosBean.
        RequestBean requestBean = new RequestBean();
        requestBean.setRequestUrl("api/product/allcargo?categoryId=" + categoryId);
        requestBean.setNeedEncrypting(false);
        requestBean.setHttpType(2);
        requestBean.setContext(getActivity());
        serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback() {
            @Override
            public void processData(int statusCode, Object result, String returnJson) {
                if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(returnJson)) {
                    // Emptied only on a successful, non-empty reply, so a failed request keeps the
                    // previous entries; if parsing fails, the list holds only the elements read
                    // before the failure.
                    cargos.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(returnJson);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                cargos.add(new Gson().fromJson(jsonArray.get(i).toString(), MyCargoBean.CargosBean.class));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!Utility.judgeStatusCode(getActivity(), statusCode, returnJson)) {
                    }
                }
            }
        }, false);
    }

    /**
     * Needs the id and name from onBindView and the cargos from getAllcargo; if either is missing,
     * a toast is shown instead of a request.
     */
    private void applyVersion() {
        try {
            if (!Utility.isNull(categoryId) && !Utility.isNull(categoryName)) {

                if (cargos != null && cargos.size() != 0) {

                    MyCargoBean myCargoBean = new MyCargoBean();
                    // Integer.valueOf throws NumberFormatException for a non-numeric id; the outer
                    // catch then drops the request without a toast.
                    myCargoBean.setCategoryId(Integer.valueOf(categoryId));
                    myCargoBean.setCategoryName(categoryName);
                    myCargoBean.setCargos(cargos);

                    RequestBean requestBean = new RequestBean();
                    requestBean.setContext(getActivity());
                    requestBean.setNeedEncrypting(false);
                    requestBean.setRequestUrl("api/product/categoryApply");
                    requestBean.setHttpType(3);

                    requestBean.setRequestJson(new Gson().toJson(myCargoBean));
                    serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                        @Override
                        public void processData(int statusCode, Object result, String returnJson) {
                            // On success the button takes on the pending look and loses its
                            // listener, matching what onBindView shows for a pending category.
                            if (statusCode == HttpURLConnection.HTTP_OK) {
                                showToastShort("您的申请已提交成功!");
                                tv_applyVersion.setBackgroundResource(R.drawable.shape_cancle);
                                tv_applyVersion.setText("版本审核中");
                                tv_applyVersion.setOnClickListener(null);
                            } else {
                                if (!Utility.judgeStatusCode(getActivity(), statusCode, returnJson)) {
                                }
                            }
                        }
                    }, false);
                } else {
                    showToastShort("货号获取失败");
                }
            } else {
                showToastShort("参数错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image tasks run normally while the fragment is in the foreground and are told to exit
        // early once it pauses.
        finalBitmap.setExitTasksEarly(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        finalBitmap.setExitTasksEarly(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the image cache configured in initView.
        finalBitmap.closeCache();
    }
}
