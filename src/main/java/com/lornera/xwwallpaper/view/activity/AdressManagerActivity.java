/*
 * Shows the user's addresses in a paged list. Tapping an address opens it for editing, or, when
 * the screen was started with SELECT_ADRESS, returns the tapped address as JSON to the caller.
 * Pull-to-refresh clears the list and fetches page 1, while load-more fetches the next page only
 * while pageFlag says the last page was full. getData appends each parsed page to mDataList, and a
 * RESULT_OK return from the editor calls setFirstRefresh on the recycler.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AdressListParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class AdressManagerActivity extends BaseListActivity<AdressListParserBean> {

    private TextView tv_addAdress;
    /**
     * Last page requested; getData moves it back by one when a request fails.
     */
    private int page = 1;
    /**
     * Items per page; a reply with exactly this many items counts as possibly having a next page.
     */
    private int pageSize = 20;
    private boolean pageFlag=false;//是否允许翻页,true允许，false不允许
    private final int ADRESS_CODE_NEW=1000;//新增地址
    private final int ADRESS_CODE_UPDATE=1001;//编辑地址

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_adress_manager);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_addAdress = $(R.id.adress_manager_tv_addAdress);
        tv_addAdress.setOnClickListener(this);
        mPullRecycler.setIsCanLoadMore(true);
    }

    @Override
    protected void initData() {
        super.initData();
        showBackBtn();
        setTitle("地址管理");

    }

    @Override
    public void onPullRefresh(int action) {
        // Load-more only requests when another page may exist. Otherwise
        // onComplete(ACTION_NO_MORE_DATA) ends the load.
        if (action == PullRecycler.ACTION_LOAD_MORE_REFRESH) {
            if (pageFlag) {
                page++;
                getData(page);
            } else {
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        } else if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            // Clearing before the request keeps a refreshed page 1 from being appended after the
            // old items.
            mDataList.clear();
            baselistAdapter.notifyDataSetChanged();
            page = 1;
            getData(page);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tv_addAdress) {//新增地址
            startActivityForResult(new Intent(this, AdressManagerEditActivity.class), ADRESS_CODE_NEW);
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adress_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a new and an edited address reload the list; any other result code leaves the list
        // unchanged.
        if(resultCode== RESULT_OK) {
            switch (requestCode) {
                case ADRESS_CODE_NEW:
                case ADRESS_CODE_UPDATE:
                    mPullRecycler.setFirstRefresh();
                    break;
            }
        }

    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_person;
        TextView tv_phone;
        TextView tv_isDefault;
        TextView tv_adress;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_person = itemView.findViewById(R.id.item_adress_manager_tv_name);
            tv_phone = itemView.findViewById(R.id.item_adress_manager_tv_phone);
            tv_isDefault = itemView.findViewById(R.id.item_adress_manager_tv_isDefaultAdress);
            tv_adress = itemView.findViewById(R.id.item_adress_manager_tv_adress);
        }

        @Override
        public void bind(int position) {
            // Missing contact fields are shown as empty text rather than null; the default flag
            // picks the label and the selected state of tv_isDefault.
            AdressListParserBean bean = mDataList.get(position);
            if (bean != null) {
                tv_person.setText("联系人："+(Utility.isNull(bean.getContractPerson())?"":bean.getContractPerson()));
                tv_phone.setText(Utility.isNull(bean.getContractPhone())?"":bean.getContractPhone());
                tv_adress.setText((Utility.isNull(bean.getContractAddress())?"":bean.getContractAddress()));
                if (bean.isDefaultX()) {
                    tv_isDefault.setText("默认地址：");
                } else {
                    tv_isDefault.setText("收获地址：");
                }
                tv_isDefault.setSelected(bean.isDefaultX());
            }
        }

        @Override
        public void OnItemClick(View view, int position) {
            // The tapped address is serialized once and used either as the editor's input or as
            // the result for the caller.
            String adress=new Gson().toJson(mDataList.get(position));
            if(!getIntent().hasExtra("SELECT_ADRESS")) {//非选择收获地址才可以编辑地址
                startActivityForResult(new Intent(AdressManagerActivity.this, AdressManagerEditActivity.class).putExtra("json", adress)
                        .putExtra("position", position).putExtra("id", mDataList.get(position).getId()).putExtra("customerId", mDataList.get(position).getCustomerId())
                        , ADRESS_CODE_UPDATE);
            }else {
                // The caller reads the chosen address from adressJson.
                Intent intent=new Intent();
                intent.putExtra("adressJson", adress);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    /**
     * 获取地址列表
     * @param page
     */
    private void getData(int page) {
        // Sends a GET with page and size. The callback appends the page's addresses rather than
        // replacing the list, so callers clear mDataList before asking for page 1.
        try {
            // 提交参数
            RequestBean bean = new RequestBean();
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("page", page);
            map.put("size", pageSize);
            bean.setContext(this);
            bean.setRequestDataMap(map);
            bean.setRequestUrl("api/system/myAddress");
            bean.setHttpType(2);
            bean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {

                @Override
                public void processData(int code, Object parsed, String result) {
                    // The recycler's loading state ends before parsing, whether or not the request
                    // worked.
                    mPullRecycler.onComplete();
                    if (code == HttpURLConnection.HTTP_OK && Utility.isNotNull(result)) {
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Gson maps each array element to an AdressListParserBean.
                                    AdressListParserBean bean = new Gson().fromJson(jsonArray.get(i).toString(), AdressListParserBean.class);
                                    mDataList.add(bean);
                                }
                                // With pageSize 20, a page of 20 allows another load-more, while a
                                // page of 7 or an empty array stops it.
                                if(jsonArray.length()==pageSize){
                                    pageFlag=true;
                                }else{
                                    pageFlag=false;
                                }
                            } else {
                                pageFlag = false;
                            }
                            // The empty-state view is shown only while no address has been loaded
                            // at all.
                            tv_noData.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
                            baselistAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AdressManagerActivity.this.page = page - 1; // the failed page is asked for again
                        if (!Utility.judgeStatusCode(AdressManagerActivity.this, code, result)) {
                        }
                    }

                }
            },true);
        } catch (Exception e) {
            // An exception while building the request still ends the recycler's loading state.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }
}
