/*
 * Home tab showing products in a two-column grid under a banner header of latest news. A
 * pull-to-refresh clears the list, then requests the news and page 1 of products; both responses
 * write into mDataList. The news response adds a header SectionData at index 0 holding the online
 * banners, and the products response appends one SectionData per product. Load-more asks for the
 * next page only when the previous page came back full. The header holder reads its banners from
 * mDataList.get(0), clicks are resolved from there too, and banner playback starts and stops with
 * the fragment's onStart and onStop.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;
import com.lornera.xwwallpaper.domain.HomeProductParserBean;
import com.lornera.xwwallpaper.domain.NewsParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;
import com.lornera.xwwallpaper.view.activity.base.BaseSectionListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.IGridLayoutManager;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.pull.SectionData;
import com.lornera.xwwallpaper.view.widget.banner.BannerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 首页
 */
public class HomeFragment extends BaseSectionListFragment<HomeProductParserBean> implements
        ITabFragmentListener, BannerView.OnBannerItemClickListener {
    private final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Reused across refreshes: cleared before each news response refills it, and the header
     * SectionData holds this same list object.
     */
    private List<BannerView.Banner> banners;
    private List<NewsParserBean> news;
    private HomeHeaderViewHolder headerViewHolder;
    /**
     * Set by the header holder's constructor to a quarter of the screen height.
     */
    private int bannerHeight = 0;//banner的高

    /**
     * page is the last page loaded successfully, starting at 1; pageSize is also the count that
     * marks a page as full.
     */
    private int page = 1, pageSize = 20;
    /**
     * True when the last page held exactly pageSize items. Example: 20 items allow another
     * load-more, 13 make the next load-more report no more data.
     */
    private boolean pageFlag = false;

    @Override
    protected void initView() {
        super.initView();
        mPullRecycler.setIsCanLoadMore(true);
        lay_title.setVisibility(View.VISIBLE);
        setTitle(getResources().getString(R.string.app_name));
        showLeftBtn(R.mipmap.ic_header_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SystemSettingActivity.class));
            }
        });
        // The cart button appears only when Utility.hasOrderPermission returns true for this
        // activity.
        if (Utility.hasOrderPermission(getActivity())) {
            showRightBtn(R.mipmap.ic_shopping_cart, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
                }
            });
        }
        showRightSideLeftBtn(R.mipmap.ic_search_two, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainSearchActivity.class).putExtra("from",
                        MainSearchActivity.searchFrom.from_homepage.toString()));
            }
        });
        // Created here, so the getNews callbacks depend on initView having run.
        banners = new ArrayList<BannerView.Banner>();
        news = new ArrayList<NewsParserBean>();
    }

    @Override
    public void onPullRefresh(int action) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // The grid is emptied at once. The two requests may answer in either order; the news
            // handler inserts at index 0 when products are already there and appends to an empty
            // list otherwise, so the header ends up first either way.
            page = 1;
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            getNews();
            getData(page);
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            if (pageFlag) {
                // page is advanced only once the next page has come.
                getData(page + 1);
            } else {
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }

    //获取新闻列表
    private void getNews() {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(getActivity());
            bean.setRequestUrl("api/message/news/latest");
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {

                @Override
                public void processData(int statusCode, Object result, String httpResult) {

                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        // Banners are cleared only on HTTP 200, so a failed request keeps the
                        // previous list.
                        banners.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(httpResult);
                            if (jsonArray != null && jsonArray.length() > 0) {//预处理
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    NewsParserBean entity = new Gson().fromJson(jsonArray.get(j).toString(),
                                            NewsParserBean.class);
                                    // Only entities whose isOnline is true become banners; if none
                                    // are online, no header section is added.
                                    if (entity.isOnline()) {
                                        banners.add(new BannerView.Banner(entity));
                                    }
                                }
                                if (banners != null && banners.size() > 0) {
                                    if (mDataList != null && mDataList.size() > 0) {
                                        mDataList.add(0, new SectionData(true, 0, banners));
                                    } else {
                                        mDataList.add(new SectionData(true, 0, banners));
                                    }
                                }
                            }
                            baseAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!Utility.judgeStatusCode(getActivity(), statusCode, httpResult)) {

                    }
                }

            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求网络数据
    private void getData(int page) {
        try {
            RequestBean bean = new RequestBean();

            final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            // Sent as the paging parameters; pages count from 1, as a refresh shows.
            map.put("page", page);
            map.put("size", pageSize);

            bean.setContext(getActivity());
            bean.setRequestDataMap(map);
            bean.setRequestUrl("api/product/mycategory");
            bean.setHttpType(2);
            bean.setNeedSetCookie(true);
            bean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String httpResult) {
                    // Stops the refresh or load-more indicator first, so it ends whether the
                    // response succeeds or not.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(httpResult)) {
                        try {
                            JSONArray jsonArray = new JSONArray(httpResult);
                            // Taken from this request's argument, so a failed load-more leaves
                            // page unchanged and the next load-more asks for the same page again.
                            HomeFragment.this.page = page;
                            if (jsonArray != null && jsonArray.length() > 0) {//预处理
                                HomeProductParserBean bean;
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    bean = new Gson().fromJson(jsonArray.get(j).toString(), HomeProductParserBean
                                            .class);
                                    mDataList.add(new SectionData(bean));
                                }
                                baseAdapter.notifyDataSetChanged();
                            }
                            if (null != jsonArray && jsonArray.length() == pageSize) {
                                pageFlag = true;
                            } else {
                                pageFlag = false;
                            }
                            // The banner header counts toward the size, so a list holding only the
                            // header still hides the no-data label.
                            if (null == mDataList || mDataList.size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            } else {
                                tv_noData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.judgeStatusCode(getActivity(), statusCode, httpResult);
                    }
                }
            }, true);
        } catch (Exception e) {
            // The indicator is also stopped if building or sending the request throws.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // Products are laid out two per row.
        return new IGridLayoutManager(getActivity(), 2);
    }

    @Override
    public void doWhenActive() {

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    public void onBannerClick(int position, BannerView.Banner banner) {
        // The entity comes from the header section's banner list at this position, not from the
        // banner argument, so it depends on mDataList.get(0) being the banner header.
        NewsParserBean entity = ((BannerView.Banner) ((List) mDataList.get(0).headerObject).get(position)).newsEntity;
        startActivity(new Intent(getActivity(), NewsDetaileActivity.class).putExtra("KEY_JSON", new Gson().toJson
                (entity)));
    }

    @Override
    protected BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new HomeViewHolder(itemView);
    }

    class HomeViewHolder extends BaseViewHolder {
        private ImageView imageView;
        private TextView tv_name, tv_des;

        public HomeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_home_iv_product);
            tv_name = itemView.findViewById(R.id.item_home_tv_name);
            tv_des = itemView.findViewById(R.id.item_home_tv_des);
        }

        @Override
        public void bind(int position) {
            // position indexes mDataList directly; t is the product bean of a product section.
            HomeProductParserBean entity = mDataList.get(position).t;
            tv_name.setText(Utility.isNull(entity.getDescription()) ? "" : entity.getDescription());
            tv_des.setText(Utility.isNull(entity.getTexture()) ? "" : entity.getTexture());
            // The cover URL is turned into a full image path by Utility.getNetSLImgPath before
            // loading.
            mImageLoader.displayImage(Utility.getNetSLImgPath
                    (getActivity(), entity.getCoverUrl()), imageView, options);
        }

        @Override
        public void OnItemClick(View view, int position) {
            // The category id is passed as a string under the key "categoryName", together with
            // the description under "name".
            startActivity(new Intent(getActivity(), GoodsNumDetailActivity.class).putExtra("categoryName",
                    mDataList.get(position).t.getCategoryId() + "").putExtra
                    ("name", mDataList.get(position).t.getDescription()
                    ));
        }
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_top_banner, parent, false);
        // The holder is kept so onStart and onStop can reach its banner view; the banner is
        // started right away because the header is being created for display.
        headerViewHolder = new HomeHeaderViewHolder(view);
        headerViewHolder.mBannerView.onStart();
        return headerViewHolder;
    }

    class HomeHeaderViewHolder extends BaseViewHolder {
        private BannerView mBannerView;

        public HomeHeaderViewHolder(View itemView) {
            super(itemView);
            mBannerView = itemView.findViewById(R.id.home_bannerView);
            // Banner height is a quarter of the screen height, applied as LinearLayout parameters.
            bannerHeight = Utility.getScreenHeight(getActivity()) / 4;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT,
                    bannerHeight);
            mBannerView.setLayoutParams(linearParams);
        }

        @Override
        public void bind(int position) {
            // Always binds the banners from the first section, whatever the position.
            mBannerView.setUpData((List) (mDataList.get(0)).headerObject, HomeFragment.this);
        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header may not exist yet if no banner section has been shown.
        if (headerViewHolder != null)
            headerViewHolder.mBannerView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (headerViewHolder != null)
            headerViewHolder.mBannerView.onStop();
    }
}
