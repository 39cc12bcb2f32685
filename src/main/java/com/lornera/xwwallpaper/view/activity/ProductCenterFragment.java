/*
 * Lists products from the server page by page in a two-column pull-to-refresh grid, with header
 * buttons that open quick search and general search. Pull-to-refresh clears the list and requests
 * page 1. Load-more requests page + 1, but only while the last page was full and no request is
 * running. getData sends a GET request; its callback appends the parsed CategoryListParserBean
 * items to mDataList, updates page, pageFlag and netWorking, and shows the no-data text when the
 * list is empty. The image cache's early-exit flag follows onResume and onPause, and the cache is
 * closed in onDestroy.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.adapter.CommonProductViewHodler;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;
import com.lornera.xwwallpaper.domain.CategoryListParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.IGridLayoutManager;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 产品中心
 */
public class ProductCenterFragment extends BaseListFragment<CategoryListParserBean> implements ITabFragmentListener {
    /**
     * True from the moment a request is sent until its callback runs; it blocks a second load-more
     * while a request is pending.
     */
    private boolean netWorking = false;
    /**
     * Whether the last response held a full page, meaning more items may exist on the server.
     */
    private boolean pageFlag = true;
    /**
     * Last page received from the server; starts at 1.
     */
    private int page = 1;
    /**
     * Sent as the size parameter and compared with each response's length to decide pageFlag.
     */
    private int pageSize = 20;

    @Override
    protected void initView() {
        super.initView();
        // Six loader threads; images that are loading and images that failed both show
        // img_default.
        finalBitmap.configBitmapLoadThreadSize(6);
        //图片缓存保存位置
        finalBitmap.configDiskCachePath(getActivity().getFilesDir().toString());
        // 设置图片磁盘缓存大小
        finalBitmap.configDiskCacheSize(1024 * 1024 * 20);
        finalBitmap.configLoadfailImage(R.drawable.img_default);
        finalBitmap.configLoadingImage(R.drawable.img_default);
        lay_title.setVisibility(View.VISIBLE);
        showRightBtnText("快速查询", R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FastSrarchProductActivity.class));
            }
        });

        showLeftBtn(R.mipmap.ic_search_two, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MainSearchActivity.class).putExtra("from", MainSearchActivity.searchFrom.from_productcenter.toString()));
            }
        });

        mPullRecycler.setIsCanLoadMore(true);
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // Span count 2 gives the two-column grid.
        return new IGridLayoutManager(getActivity(), 2) ;
    }

    @Override
    public void onPullRefresh(int action) {
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // The list is cleared and the adapter notified before the request, so old items vanish
            // at once; refresh runs regardless of netWorking.
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            getData(1);
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            // For example, with page 2, a full last page and no request running, this asks for
            // page 3; otherwise the recycler is told there is no more data.
            if (pageFlag && !netWorking) {
                getData(page+1);
            } else {
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
       // The holder reads the same mDataList, so its positions match the adapter's items, and it
       // carries the product-center source tag.
       return new CommonProductViewHodler<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false), mDataList,getActivity(),MainSearchActivity.searchFrom.from_productcenter.toString());
    }

    @Override
    public void doWhenActive() {
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    private void getData(final int page) {
        try {
            netWorking = true;
            tv_noData.setVisibility(View.GONE);
            RequestBean bean = new RequestBean();
            bean.setContext(getActivity());
            // For page 3 this builds "api/product/all?page=3&size=20".
            bean.setRequestUrl("api/product/all?page=" + page + "&size=" + pageSize);
            bean.setNeedSetCookie(true);
            bean.setHttpType(2);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // The request and pull state end first. The response is then ignored once the
                    // fragment is hidden or its list view is gone, so no list view is touched after that.
                    netWorking = false;
                    if (mPullRecycler != null) {
                        mPullRecycler.onComplete();
                    }
                    if (!isVisible() || mPullRecycler == null) {
                        return;
                    }
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        if (mDataList == null) {
                            mDataList = new ArrayList<>();
                        }
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            // page holds the last page that came, so load-more asks for page + 1.
                            ProductCenterFragment.this.page = page;
                            if (null != jsonArray && jsonArray.length() > 0) {
                                if(page==1){
                                    // A page-1 response replaces the list, while later pages
                                    // append to it.
                                    mDataList.clear();
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    mDataList.add(new Gson().fromJson(jsonArray.get(i).toString(), CategoryListParserBean.class));
                                }
                                baseAdapter.notifyDataSetChanged();
                            }

                            // A response of 20 items keeps pageFlag true; a response of 13 sets it
                            // false, so the next load-more ends with ACTION_NO_MORE_DATA.
                            if (null != jsonArray && jsonArray.length() == pageSize) {
                                pageFlag = true;
                            } else {
                                pageFlag = false;
                            }

                            // The no-data text appears only when the list ends up empty, for
                            // example when page 1 comes back as an empty array.
                            if (null == mDataList || mDataList.size() == 0) {
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A status other than 200, or an empty body, is passed with its status and
                        // body to Utility.judgeStatusCode.
                        if (!Utility.judgeStatusCode(getActivity(), statusCode, json)) {
                        }
                    }
                }
            }, true);

        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Early exit is cleared when the fragment resumes and set again in onPause.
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
        finalBitmap.closeCache();
    }

}
