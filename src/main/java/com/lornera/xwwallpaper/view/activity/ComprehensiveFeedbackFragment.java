/*
 * Shows the signed-in user's past feedback entries as a pull-to-refresh list and lets them file a
 * new one through a dialog. getFeedbackData fetches a page. Its callback parses the JSON array
 * into FeedbackParserBean rows, appends them to the shared mDataList and sets pageFlag to say
 * whether load-more may ask for another page. getQuestionTypeData builds a fixed type table that
 * two parts share: the dialog offers its labels, and the row holder maps each entry's type code
 * back to a label. commitFeedback posts the dialog's input using the account read in initData;
 * until initData runs it can only show its error toast.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.FeedbackParserBean;
import com.lornera.xwwallpaper.domain.UserInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ComprehensiveFeedbackFragment extends BaseListFragment<FeedbackParserBean>{
    private TextView tv_addFeedback;
    private CustomDialog customDialog;
    private UserInfoParserBean userInfoParserBean;
    private List<HashMap<String, Object>> questionData;

    /**
     * page is the last page number that loaded successfully. pageSize is sent as the size
     * parameter and is also used to detect a full page. pageFlag is true only when the last
     * non-empty page returned exactly pageSize items.
     */
    private int page = 1;
    private int pageSize = 2000;
    private boolean pageFlag = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Turns on the base class's lazy-load flag while attaching, before the view and data are
        // set up.
        isLazyLoadEnabled = true;
    }

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_comprehensive_feedback, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Enables the load-more action, which onPullRefresh answers with either the next page or a
        // no-more-data signal.
        mPullRecycler.setIsCanLoadMore(true);

        tv_addFeedback = contentView.findViewById(R.id.tv_add_feedback);
        tv_addFeedback.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The account is read once here, and commitFeedback takes the account id, customer id and
        // name from it. getQuestionTypeData must also run before any row is bound or the dialog
        // opens, because both iterate questionData.
        userInfoParserBean = Utility.getAccountInfo(getActivity());
        getQuestionTypeData();
    }

    @Override
    public void onPullRefresh(int action) {
        // A pull-to-refresh empties and redraws the list before reloading from page 1, so old rows
        // don't stay visible while the request runs. page is reset here because the callback only
        // sets it on success.
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
            page = 1;
            getFeedbackData(page);
        }else if(action == PullRecycler.ACTION_LOAD_MORE_REFRESH){
            if(pageFlag){
                // page is advanced only once the next page has come
                getFeedbackData(page + 1);
            }else{
                // no more pages to load
                mPullRecycler.onComplete(PullRecycler.ACTION_NO_MORE_DATA);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_add_feedback:
                // The dialog is built once and reused. Each tap refills it with the type table and
                // a new listener whose commit goes to commitFeedback.
                if(customDialog == null){
                    customDialog = new CustomDialog(getContext());
                }
                customDialog.addFeedbackInfo(questionData, new CustomDialog.OnFeedbackOnListener() {
                    @Override
                    public void commit(String feedbackType, String question) {
                        commitFeedback(feedbackType, question);
                    }
                });
                break;
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zonghe_feedback, parent, false);
        return new FeedbackViewHolder(view);
    }

    private class FeedbackViewHolder extends BaseViewHolder{
        private TextView tv_questionType, tv_questionContent, tv_questionFeedback, tv_time;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            tv_questionType = itemView.findViewById(R.id.item_zonghe_feedback_tv_questionType);
            tv_questionContent = itemView.findViewById(R.id.item_zonghe_feedback_tv_questionContent);
            tv_questionFeedback = itemView.findViewById(R.id.item_zonghe_feedback_tv_questionfeedback);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void bind(int position) {
            FeedbackParserBean entity = mDataList.get(position);
            if(entity != null){
                // The label is cleared first because holders are recycled. Without this, an entry
                // with no type or an unknown type would show the previous row's label.
                tv_questionType.setText("");
                if(Utility.isNotNull(entity.getFeedbackType())){
                    // Scans the five types, comparing each ENGLISH code with the entry's
                    // feedbackType. For example, "presales" sets 售前; with no match the label stays
                    // empty.
                    for(HashMap<String, Object> map : questionData){
                        if(map.get("ENGLISH").toString().equals(entity.getFeedbackType())){
                            tv_questionType.setText(map.get("CHINA").toString());
                        }
                    }
                }
                tv_time.setText(Utility.transferLongToDate("yyyy-MM-dd", entity.getCreateDate()));
                // Text is prefixed with five spaces as an indent. An absent question or answer
                // shows nothing at all rather than a bare indent.
                tv_questionContent.setText(Utility.isNull(entity.getQuestion()) ? "" : "     "+entity.getQuestion());
                tv_questionFeedback.setText(Utility.isNull(entity.getAnswer()) ? "" : "     "+entity.getAnswer());
            }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }

    /**
     * Requests one page and, on success, appends its rows to mDataList. The page argument is final
     * so that the callback can store it as the current page, and it does so only after the
     * response parses.
     */
    private void getFeedbackData(final int page){
        try{
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(getActivity());
            // For example, page 2 gives api/message/feedback?page=2&size=2000.
            requestBean.setRequestUrl("api/message/feedback?page="+page+"&size="+pageSize);
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object parsed, String json) {
                    // Called before any status check, so the pull or load indicator stops on every
                    // response, failures included.
                    mPullRecycler.onComplete();
                    if(statusCode == HttpURLConnection.HTTP_OK && Utility.isNotNull(json)){
                        try{
                            JSONArray ja = new JSONArray(json);
                            // Reached only when the body parsed as an array. A failed or malformed
                            // response leaves page unchanged, so the next load-more asks for the
                            // same number again.
                            ComprehensiveFeedbackFragment.this.page = page;
                            if(ja != null && ja.length() > 0){
                                for(int i=0; i<ja.length(); i++){
                                    FeedbackParserBean entity = new Gson().fromJson(ja.get(i).toString(), FeedbackParserBean.class);
                                    mDataList.add(entity);
                                }
                                // A page shorter than pageSize, such as 37 of 2000, makes
                                // load-more report no more data. Exactly 2000 items allows one
                                // more request.
                                if(ja.length() == pageSize){
                                    pageFlag = true;
                                }else{
                                    pageFlag = false;
                                }
                            }else{
                                pageFlag = false;
                            }
                            // The empty-state text ("no feedback information") depends on the
                            // whole list, not just this page, so an empty later page keeps the
                            // earlier rows shown.
                            if(mDataList == null || mDataList.size() == 0){
                                tv_noData.setText("无反馈信息");
                                tv_noData.setVisibility(View.VISIBLE);
                            }else{
                                tv_noData.setVisibility(View.GONE);
                            }
                        }catch(JSONException je){
                            je.printStackTrace();
                        }
                        // The adapter is notified even after a JSONException, so the view shows
                        // whatever rows were added before it.
                        baseAdapter.notifyDataSetChanged();
                    }else{
                        // A non-200 status or an empty body is passed to Utility.judgeStatusCode
                        // together with the body; its result is not acted on here.
                        boolean result = Utility.judgeStatusCode(getActivity(), statusCode, json);
                        if(result == false){

                        }
                    }
                }
            }, true);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts one new feedback entry built from the dialog's type code and text plus the cached
     * account. Without an account id it only shows the "failed to get user Id" toast.
     */
    private void commitFeedback(String feedbackType, String question){
        try{
            if(userInfoParserBean != null && !Utility.isNull(userInfoParserBean.getId())){
                RequestBean requestBean = new RequestBean();
                // LinkedHashMap keeps these fields in the order they are put.
                LinkedHashMap<String, Object> feedbackMap = new LinkedHashMap<>();
                feedbackMap.put("accountId", userInfoParserBean.getId());
                feedbackMap.put("customerId", userInfoParserBean.getCustomerId());
                feedbackMap.put("realName", userInfoParserBean.getCustomerName());
                // New entries go out with id 0, an empty title and answer, and the device's
                // current time in epoch milliseconds as createDate.
                feedbackMap.put("id", 0);
                feedbackMap.put("title", "");
                feedbackMap.put("answer", "");
                feedbackMap.put("feedbackType", feedbackType);
                feedbackMap.put("question", question);
                feedbackMap.put("createDate", System.currentTimeMillis());
                requestBean.setContext(getActivity());
                requestBean.setRequestUrl("api/message/feedback/new");
                requestBean.setHttpType(3);
                requestBean.setNeedEncrypting(false);
                requestBean.setRequestDataMap(feedbackMap);
                serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                    @Override
                    public void processData(int statusCode, Object parsed, String json) {
                        // customDialog is non-null here, because commit can only be reached from
                        // the dialog opened in onClick.
                        if(statusCode == HttpURLConnection.HTTP_OK){
                            showToastShort("提交成功！");
                            customDialog.dismiss();
                            mPullRecycler.setFirstRefresh();
                        }else{
                            boolean result = Utility.judgeStatusCode(getActivity(), statusCode, json);
                            if(result == false){

                            }
                        }
                    }
                }, false);
            }else{
                showToastShort("用户Id获取失败!");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the five feedback types in display order. Each map holds a CHINA display label and an
     * ENGLISH code; the code is what commitFeedback sends and what bind matches against.
     */
    private void getQuestionTypeData(){
        questionData = new ArrayList<>();
        HashMap<String, Object> map_product = new HashMap<>();
        map_product.put("CHINA", "产品");
        map_product.put("ENGLISH", "product");
        questionData.add(map_product);
        HashMap<String, Object> map_presales = new HashMap<>();
        map_presales.put("CHINA", "售前");
        map_presales.put("ENGLISH", "presales");
        questionData.add(map_presales);
        HashMap<String, Object> map_aftersales = new HashMap<>();
        map_aftersales.put("CHINA", "售后");
        map_aftersales.put("ENGLISH", "aftersales");
        questionData.add(map_aftersales);
        HashMap<String, Object> map_payment = new HashMap<>();
        map_payment.put("CHINA", "付款");
        map_payment.put("ENGLISH", "payment");
        questionData.add(map_payment);
        HashMap<String, Object> map_other = new HashMap<>();
        map_other.put("CHINA", "其他");
        map_other.put("ENGLISH", "other");
        questionData.add(map_other);
    }
}
