/*
 * Shows the current user's scene-effect albums in a two-column grid and lets the user create, edit
 * and delete them. Pull actions drive loading: onPullRefresh calls getMyPics, whose callback
 * appends parsed beans to the shared mDataList and sets pageFlag to decide whether bottom paging
 * may fetch more. Creating or editing needs the category list in versionData. While that list is
 * empty, getVersionData fetches it and then opens the same dialog. commit posts the form and
 * reloads the list through setFirstRefresh. A broadcast receiver, registered in initView and
 * unregistered in onDestroy, triggers the same reload after an upload.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.lornera.xwwallpaper.domain.HomeProductParserBean;
import com.lornera.xwwallpaper.domain.SceneEffectMyParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.IGridLayoutManager;
import com.lornera.xwwallpaper.view.pull.ILayoutManager;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 场景效果图中的“我的”
 */
public class SceneEffectPicChildMyFragment extends BaseListFragment<SceneEffectMyParserBean> {

    private ImageView iv_addAlbum;

    //分页
    private int page = 1,pageSize = 2000;
    /**
     * True only when the last non-empty response held exactly pageSize items. While it is false,
     * load-more reports no more data instead of sending a request.
     */
    private boolean pageFlag = false;

    private UploadPicReceiver uploadPicReceiver;
    /**
     * Categories for the add/edit dialog, filled only by getVersionData. While it is empty, the
     * next add or edit click fetches it first.
     */
    public List<HomeProductParserBean> versionData;
    /**
     * Created in initData, or in getVersionData if it is still null. The add, edit and delete
     * confirmation dialogs all share it.
     */
    private CustomDialog customDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set in onAttach, so it is in place before the base class creates the view.
        isLazyLoadEnabled = true;
    }

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_scene_effect_picture,container,false);
    }

    @Override
    protected void initView() {
        super.initView();

        iv_addAlbum = contentView.findViewById(R.id.scene_effect_picture_iv_addAlbum);
        iv_addAlbum.setOnClickListener(this);
        uploadPicReceiver = new UploadPicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPLOAD_PIC_SUCCESS");
        // Registered on the activity rather than the view. It stays active until onDestroy
        // unregisters it.
        getActivity().registerReceiver(uploadPicReceiver,intentFilter);
    }

    @Override
    protected void initData() {
        super.initData();
        customDialog = new CustomDialog(getActivity());
        // Starts empty, so the first add or edit click goes through getVersionData.
        versionData = new ArrayList<HomeProductParserBean>();
    }

    @Override
    public void onPullRefresh(int action) {
        // Action 1 is the top refresh: it clears the list and restarts at page 1. Action 2 is
        // bottom paging.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) { //顶部刷新
            mDataList.clear();
            page = 1;
            getMyPics(page);
        } else if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {//底部分页
            if (pageFlag) {
                // page is advanced only once the next page has come.
                getMyPics(page + 1);
            } else {
                // With pageFlag false no request is made, and the recycler is told there is no
                // more data.
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_addAlbum){
            // Categories are already loaded, so the dialog opens at once. picId 0 makes commit
            // create a new album.
            if (versionData != null && versionData.size() != 0){
                customDialog.addAlbumDialog(versionData,new CustomDialog.AddAlbumListener() {
                    @Override
                    public void addAlbum(String albumName,HomeProductParserBean bean,String des) {
                        commit(albumName,bean.getCategoryId(),des,0);
                        customDialog.dismiss();
                    }
                });
            }else {
                // No categories yet: fetch them. The callback opens the dialog with picId 0, so
                // the commit creates an album.
                getVersionData(0);
            }
        }
    }

    @Override
    protected ILayoutManager getLayoutManager() {
        // Grid of 2 columns, matching the album item layout.
        return new IGridLayoutManager(getContext(), 2);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
        return new MyPicViewHolder(view);
    }

    /**
     * 获取我的图片列表
     */
    private void getMyPics(final int page){
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(getActivity());
            // Example: the first page requests page=1&size=2000.
            requestBean.setRequestUrl("api/product/localepic/my?page=" + page + "&size=" + pageSize);
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(requestBean,new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // Called first on every reply, so the pull indicator stops whether or not the
                    // body parses.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        try {
                            // The body must be a bare JSON array. Anything else throws and only
                            // the stack trace is printed, but the adapter is still notified below.
                            JSONArray jsonArray = new JSONArray(json);
                            // The page field moves to the requested page only after a parseable
                            // response. A failed load-more therefore asks for the same next page
                            // again.
                            SceneEffectPicChildMyFragment.this.page = page;
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    SceneEffectMyParserBean bean = new Gson().fromJson(jsonArray.get(i).toString(), SceneEffectMyParserBean.class);
                                    mDataList.add(bean);
                                }
                                tv_noData.setVisibility(View.GONE);
                                // Example: 2000 items means another page may follow, so pageFlag
                                // becomes true; 1999 items means this was the last page.
                                if (jsonArray.length() == pageSize){
                                    pageFlag = true;
                                }else {
                                    pageFlag = false;
                                }
                            }else {
                                pageFlag = false;
                                // The empty-state text appears only when nothing is loaded at all.
                                // An empty later page leaves the existing items on screen.
                                if (mDataList.size() == 0) {
                                    tv_noData.setText("无现场效果图");
                                    tv_noData.setVisibility(View.VISIBLE);
                                }
                            }

                            if (mDataList ==null && mDataList.size() == 0){
                                tv_noData.setText("无现场效果图");
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-200 codes or an empty body are handed to judgeStatusCode together
                        // with the raw body.
                        Utility.judgeStatusCode(getActivity(),statusCode,json);
                    }
                    // Runs for success and error alike. A top refresh that failed still redraws
                    // with the list it already cleared.
                    baseAdapter.notifyDataSetChanged();
                }
            },true);

        } catch (Exception e) {
            // Building the request threw, so no callback will come; the indicator is stopped here
            // instead.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * 获取版本号
     */
    public void getVersionData(final int picId, final String... strs){
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(getActivity());
            requestBean.setRequestUrl("api/product/mycategorys");
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(requestBean,new DataCallback() {
                @Override
                public void processData(int statusCode, Object parsed, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)) {
                        // Cleared before parsing, so a repeat fetch replaces the list rather than
                        // adding to it. A parse error part-way leaves only the items read so far.
                        versionData.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(json);
                            if (jsonArray != null && jsonArray.length() > 0){
                                for (int i = 0; i < jsonArray.length();i++){
                                    HomeProductParserBean result = new Gson().fromJson(jsonArray.get(i).toString(),HomeProductParserBean.class);
                                    versionData.add(result);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Covers a callback that arrives before initData has created the dialog.
                        if (customDialog == null){
                            customDialog =new CustomDialog(getActivity()) ;
                        }
                        if (versionData != null && versionData.size() > 0){
                            customDialog.addAlbumDialog(versionData,new CustomDialog.AddAlbumListener() {
                                @Override
                                public void addAlbum(String albumName,HomeProductParserBean bean,String des) {
                                    commit(albumName, bean.getCategoryId(), des, picId);
                                    customDialog.dismiss();
                                }
                            }, strs);
                        }else{
                            // The server returned no categories, so no dialog is opened and
                            // nothing can be committed.
                            showToastShort("当前没有版本号");
                        }
                    } else {
                        Utility.judgeStatusCode(getActivity(),statusCode,json);
                    }
                }
            }, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     * @param picId 如果为0则为新增图片，否则为编辑
     */
    public void commit(final String name, int categoryId, String des, final int picId){
        RequestBean rb = new RequestBean();
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("picName", name);
        map.put("description", des);
        map.put("categoryId", categoryId);

        rb.setContext(getActivity());
        rb.setNeedEncrypting(false);
        rb.setRequestDataMap(map);
        rb.setHttpType(3);
        if (picId == 0){
            rb.setRequestUrl("api/product/localepic");
        }else {
            rb.setRequestUrl("api/product/localepic/update/"+picId);
        }

        serverDataManager.getDataFromServer(rb,new DataCallback() {
            @Override
            public void processData(int statusCode, Object result, String json) {
                if (statusCode == HttpURLConnection.HTTP_OK){
                    if (picId == 0){
                        showToastShort("创建成功！");
                    }else {
                        showToastShort("修改成功！");
                    }
                    // On success the list is reloaded from the first page rather than patched, so
                    // the new or edited album comes from the server.
                    mPullRecycler.setFirstRefresh();
                } else {
                    Utility.judgeStatusCode(getActivity(),statusCode,json);
                }
            }
        },false);
    }

    /**
     * 删除相册
     */
    private void deleteAlbum(final int position,int picId){
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(getActivity());
            requestBean.setRequestUrl("api/product/localepic/deleteall/"+picId);
            requestBean.setNeedEncrypting(false);
            requestBean.setHttpType(3);
            serverDataManager.getDataFromServer(requestBean,new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK){
                        showToastShort("删除成功！");
                        mDataList.remove(position);
                        baseAdapter.notifyDataSetChanged();
                    } else {
                        Utility.judgeStatusCode(getActivity(),statusCode,json);
                    }
                }
            },false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 广播接收器，图片上传成功后刷新列表
     */
    public class UploadPicReceiver extends  BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("UPLOAD_PIC_SUCCESS".equals(intent.getAction())){
                // Same reload as after a commit, so uploaded pictures show up in the album counts
                // and covers.
                mPullRecycler.setFirstRefresh();
            }
        }
    }

    /**
     * ViewHolder
     */
    private class MyPicViewHolder extends BaseViewHolder{

        private ImageView iv_cover,iv_delete,iv_edit,iv_isPass;
        private TextView tv_coverName,tv_versionName,tv_time;
        private TextView tv_albumType;

        public MyPicViewHolder(View itemView) {
            super(itemView);

            iv_isPass = itemView.findViewById(R.id.item_album_iv_isPass);
            iv_cover = itemView.findViewById(R.id.item_album_iv_cover);
            iv_edit = itemView.findViewById(R.id.item_album_iv_edit);
            iv_delete = itemView.findViewById(R.id.item_album_iv_delete);

            tv_albumType = itemView.findViewById(R.id.item_album_tv_type_name);
            tv_versionName = itemView.findViewById(R.id.item_album_tv_version);
            tv_coverName = itemView.findViewById(R.id.item_album_tv_coverName);
            tv_time = itemView.findViewById(R.id.item_album_tv_time);

            // Edit and delete start visible; bind may hide edit again for an approved album.
            iv_edit.setVisibility(View.VISIBLE);
            iv_delete.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(final int position) {
            final SceneEffectMyParserBean entity = mDataList.get(position);
            tv_albumType.setText(Utility.isNull(entity.getPicName()) ? "" : entity.getPicName());
            // Example: customer "A" with 3 pictures shows "A(3)".
            String coverName = entity.getCustomerName() + "(" + entity.getPicCount() + ")";
            tv_coverName.setText(coverName);
            tv_versionName.setText(Utility.isNull(entity.getDescription()) ? "" : entity.getDescription());
            mImageLoader.displayImage(Utility.getNetSLImgPath(getContext(),entity.getCoverUrl()),iv_cover, options);
            // createDate is converted with Long.valueOf and shown as month-day only.
            tv_time.setText(Utility.transferLongToDate("MM-dd",Long.valueOf(entity.getCreateDate())));

            // Reset on every bind because holders are reused; a row bound earlier with a pass
            // status may have hidden it.
            iv_edit.setVisibility(View.VISIBLE);
            // examineStatus is matched against the names of the state constants. pass shows the
            // approved badge and hides edit; nopass and noapproved only change the badge. Any
            // other non-empty value makes the badge visible without setting a new image.
            if (Utility.isNotNull(entity.getExamineStatus())){
                iv_isPass.setVisibility(View.VISIBLE);
                if (state.pass.toString().equals(entity.getExamineStatus())){
                    iv_isPass.setImageResource(R.drawable.img_audit_pass);
                    iv_edit.setVisibility(View.GONE);
                }else if (state.nopass.toString().equals(entity.getExamineStatus())){
                    iv_isPass.setImageResource(R.drawable.img_audit_back);
                }else if (state.noapproved.toString().equals(entity.getExamineStatus())){
                    iv_isPass.setImageResource(R.drawable.img_noapprove);
                }
            }else{
                iv_isPass.setVisibility(View.GONE);
            }

            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prefills the dialog with the album name, an empty string and the
                    // description. The commit uses the album id, so the update URL is chosen.
                    if (versionData != null && versionData.size() != 0){
                        customDialog.addAlbumDialog(versionData,new CustomDialog.AddAlbumListener() {
                            @Override
                            public void addAlbum(String albumName,HomeProductParserBean bean,String des) {
                                commit(albumName,bean.getCategoryId(),des,entity.getId());
                                customDialog.dismiss();
                            }
                        },entity.getPicName(),"",entity.getDescription());
                    }else {
                        getVersionData(entity.getId(), entity.getPicName(), "", entity.getDescription());
                    }
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only after the warning dialog is confirmed, and the dialog
                    // is then dismissed.
                    customDialog.showWarnDialog("您确定要删除名为\""+entity.getPicName() +"\"的相册吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAlbum(position,entity.getId());
                            customDialog.dismiss();
                        }
                    });
                }
            });

        }

        @Override
        public void OnItemClick(View view, int position) {
            // Opens AddPictureActivity with the row index and the whole bean serialized to JSON by
            // Gson.
            startActivity(new Intent(getActivity(),AddPictureActivity.class).putExtra("position",position)
                    .putExtra("json", new Gson().toJson(mDataList.get(position))));
        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }

    /**
     * 相册审核状态
     */
    private enum state{
        /**
         * The constant names double as the status strings compared in bind, so renaming one
         * changes which statuses match.
         */
        noapproved,nopass,pass
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView. onDestroy runs before onDetach, so getActivity
        // still returns the host activity here.
        getActivity().unregisterReceiver(uploadPicReceiver);
    }
}
