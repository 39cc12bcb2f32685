/*
 * Shows one category's scene-effect pictures in a two-column grid, loaded from the server 20 at a
 * time. Pull-to-refresh starts again from page 1, and load-more asks for the next page only when
 * the previous reply was full. Requests and their callback share mDataList, page and pageFlag, and
 * every parsed item is appended to mDataList before the adapter redraws. Tapping an item turns its
 * bean into JSON and passes it to SceneEffectPicPreviewActivity. The fragment must be built
 * through newInstance so that initData can read categoryId from its arguments.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.SeceneEffectParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.IGridLayoutManager;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;

public class SceneEffectPicChildPublicFragment1 extends BaseListFragment<SeceneEffectParserBean> {
    /**
     * Filled from the arguments in initData and placed in the request path.
     */
    private String categoryId = "";
    /**
     * Sent as the size query value, and also compared with the reply length to decide whether
     * another page may exist.
     */
    private int pageSize = 20;
    /**
     * The last page whose reply arrived and parsed; it is written only inside the request
     * callback.
     */
    private int page = 1;
    /**
     * True when the last non-empty reply held exactly pageSize items; an empty reply leaves it
     * unchanged.
     */
    private boolean pageFlag = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isLazyLoadEnabled = true;
    }

    /**
     * Arguments are the only route for categoryId; a fragment created with plain new has null
     * arguments, so initData would throw.
     */
    public static SceneEffectPicChildPublicFragment1 newInstance(String categoryId) {
        SceneEffectPicChildPublicFragment1 fragment = new SceneEffectPicChildPublicFragment1();
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Turns on the load-more footer that sends ACTION_LOAD_MORE_REFRESH to onPullRefresh.
        mPullRecycler.setIsCanLoadMore(true);
        categoryId = getArguments().getString("categoryId");
    }

    @Override
    public void onPullRefresh(int action) {
        // 1: refresh, 2: load more
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // The old rows are cleared and redrawn before the request, because the callback only
            // appends to mDataList.
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            page = 1;
            getData(page);
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            // Load-more only requests the next page when the last response filled a whole page;
            // otherwise it just ends the footer with state 4 and leaves page unchanged. page is
            // advanced only once the next page has come.
            if (pageFlag) {
                // For example, after a full page 3 of 20 items this asks for page 4.
                getData(page + 1);
            } else {
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // Grid with two columns.
        return new IGridLayoutManager(getContext(), 2);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new PublicPicViewHolder(v);
    }

    private class PublicPicViewHolder extends BaseViewHolder {
        private ImageView iv_isPass;
        private ImageView iv_cover;
        private TextView tv_albumType;
        private TextView tv_versionName;
        private TextView tv_coverName;
        private TextView tv_time;

        @Override
        public void bind(int position) {
            SeceneEffectParserBean entity = mDataList.get(position);
            if (entity != null) {
                tv_versionName.setText(Utility.isNull(entity.getDescription()) ? "" : entity.getDescription());
                // For example, name "Lake" with 12 pictures shows "Lake(12)".
                String coverName = entity.getCustomerName() + "(" + entity.getPicCount() + ")";
                tv_coverName.setText(coverName);
                // createDate is a long time value shown as month-day.
                tv_time.setText(Utility.transferLongToDate("MM-dd", entity.getCreateDate()));
                mImageLoader.displayImage(Utility.getNetSLImgPath(getActivity(), entity.getCoverUrl()), iv_cover);
                tv_albumType.setText(Utility.isNull(entity.getPicName()) ? "" : entity.getPicName());
                // Any status that matches none of the three values below keeps the icon visible
                // with whatever image it already had.
                if (Utility.isNotNull(entity.getExamineStatus())) {
                    iv_isPass.setVisibility(View.VISIBLE);
                    // 通过
                    if (state.pass.toString().equals(entity.getExamineStatus())) {
                        iv_isPass.setImageResource(R.drawable.img_audit_pass);
                        // 不通过
                    } else if (state.nopass.toString().equals(entity.getExamineStatus())) {
                        iv_isPass.setImageResource(R.drawable.img_audit_back);
                        // 未审核
                    } else if (state.noapproved.toString().equals(entity.getExamineStatus())) {
                        iv_isPass.setImageResource(R.drawable.img_noapprove);
                    }
                } else {
                    iv_isPass.setVisibility(View.GONE);
                }
            }
        }

        public PublicPicViewHolder(View itemView) {
            super(itemView);
            iv_isPass = itemView.findViewById(R.id.item_album_iv_isPass);
            iv_cover = itemView.findViewById(R.id.item_album_iv_cover);
            tv_albumType = itemView.findViewById(R.id.item_album_tv_type_name);
            tv_versionName = itemView.findViewById(R.id.item_album_tv_version);
            tv_coverName = itemView.findViewById(R.id.item_album_tv_coverName);
            tv_time = itemView.findViewById(R.id.item_album_tv_time);
        }

        @Override
        protected void onLongClick(View itemView, int position) {
        }

        @Override
        public void OnItemClick(View view, int position) {
            // The whole bean goes over as JSON in the "json" extra, which the preview activity
            // parses back.
            String json = new Gson().toJson(mDataList.get(position));
            startActivity(new Intent(getActivity(),
                    SceneEffectPicPreviewActivity.class).putExtra("json", json));
        }
    }

    private void getData(final int page) {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(getActivity());
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            // For example, category "7" and page 2 give
            // "api/product/localepic/category/7?page=2&size=20".
            bean.setRequestUrl("api/product/localepic/category/" + categoryId
                    + "?page=" + page + "&size=" + pageSize);
            serverDataManager.getDataFromServerHttpGet(bean,
                    new DataCallback() {
                        @Override
                        public void processData(int statusCode,
                                                Object result, String json) {
                            // The refresh or load-more state ends first, whatever the status or
                            // body.
                            mPullRecycler.onComplete();
                            if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                                try {
                                    JSONArray infoList = new JSONArray(json);
                                    // The parameter shadows the field, so the field is written
                                    // through the outer instance; this happens even when the array
                                    // is empty.
                                    SceneEffectPicChildPublicFragment1.this.page = page;
                                    if (infoList != null && infoList.length() > 0) {
                                        for (int i = 0; i < infoList.length(); i++) {
                                            SeceneEffectParserBean entity =
                                                    new Gson().fromJson(infoList.get(i).toString(),
                                                            SeceneEffectParserBean.class);
                                            mDataList.add(entity);
                                        }
                                        // For example, 20 items allow another load-more, while 13
                                        // items mean the last page has been reached.
                                        if (infoList != null && infoList.length() == pageSize) {
                                            pageFlag = true;
                                        } else {
                                            pageFlag = false;
                                        }
                                        baseAdapter.notifyDataSetChanged();
                                    }
                                    // The empty message depends on the whole merged list, not just
                                    // this reply.
                                    if (mDataList != null && mDataList.size() <= 0) {
                                        tv_noData.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_noData.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                baseAdapter.notifyDataSetChanged();
                            } else if (Utility.judgeStatusCode(getActivity(),
                                    statusCode, json)) {
                            } else {
                            }
                        }
                    }, true);
        } catch (Exception e) {
            // A failure while building or sending the request still ends the pull state.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * Constant names must match the examineStatus strings from the server exactly.
     */
    private enum state {
        noapproved, nopass, pass
    }

}
