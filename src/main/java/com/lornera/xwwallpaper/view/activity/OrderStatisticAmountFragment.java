/*
 * Builds the order-count statistics tab from one GET to api/statistics/order plus a query suffix:
 * the JSON array becomes a bar chart header followed by one row per entry. initView picks the
 * suffix from the URL argument (seven days by default, with the title bar shown when no argument
 * is given) and prepares the chart layout parameters. Each refresh runs getData, which refills the
 * shared headerData list, adds getBarData(headerData) as a section header to mDataList and then
 * appends the same beans as rows. The header holder sizes its chart from headerData and draws it
 * with showBarChart. Row holders show date, count and a price that depends on permission.
 */
package com.lornera.xwwallpaper.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;
import com.lornera.xwwallpaper.domain.StatisticsOrderAmountParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;
import com.lornera.xwwallpaper.view.activity.base.BaseSectionListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.pull.SectionData;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 统计->下单量tab
 *
 */
public class OrderStatisticAmountFragment extends BaseSectionListFragment<StatisticsOrderAmountParserBean> implements ITabFragmentListener {
    /**
     * Entries of the latest successful response, cleared before each parse; feeds both the chart
     * and the header width calculation.
     */
    private List<StatisticsOrderAmountParserBean> headerData;
    /**
     * One instance shared by every header holder and changed in its constructor; match-parent
     * width with weight 1 unless narrowed there.
     */
    private LinearLayout.LayoutParams params;
    private int screenWidth=0;

    /**
     * Query suffix appended to the endpoint; replaced by a non-empty URL argument.
     */
    private String url="?type=sevendays";

    public static OrderStatisticAmountFragment newInstance(String param) {
        OrderStatisticAmountFragment fragment = new OrderStatisticAmountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mPullRecycler.setIsCanRefresh(true);

        headerData =new ArrayList<>();
        params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight=1;
        screenWidth= Utility.getScreenWidth(getActivity());
        // Only a missing or empty URL argument keeps the default suffix and reveals lay_title.
        if (getArguments() != null && Utility.isNotNull(getArguments().getString("URL"))) {
            url = getArguments().getString("URL");
        } else {
            lay_title.setVisibility(View.VISIBLE);//显示title
        }
    }

    @Override
    public void onPullRefresh(int action) {
        // Pull-to-refresh clears the rows before fetching; any other action calls getData without
        // clearing, so its response, header included, is added after the current rows.
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            mDataList.clear();
            baseAdapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Converts beans to chart data in list order: index i gives both the MM-dd label taken from
     * getCreateDate and a bar at x index i with height getOrderCount. For example, three beans
     * with counts 5, 0 and 8 give three labels and bars of 5, 0 and 8 at x indexes 0, 1 and 2.
     */
    private BarData getBarData(List<StatisticsOrderAmountParserBean> dataList){
        int count=dataList.size();
        ArrayList<String> xValues=new ArrayList<>();
        for(int i=0;i<count;i++){
            xValues.add(Utility.transferLongToDate("MM-dd",dataList.get(i).getCreateDate()));
        }

        ArrayList<BarEntry> yValues=new ArrayList<>();
        for(int i=0;i<count;i++){
            int value=dataList.get(i).getOrderCount();
            yValues.add(new BarEntry(value,i));
        }

        // Empty label, matched by the zero-size legend form set in showBarChart.
        BarDataSet barDataSet = new BarDataSet(yValues,""); // 创建一个数据集,并给它一个类型
        barDataSet.setColor(getResources().getColor(R.color.titleColor)); // 设置柱状图颜色
        barDataSet.setBarSpacePercent(50);

        ArrayList<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
        barDataSets.add(barDataSet); // add the datasets

        // create a data object with the datasets
        return new BarData(xValues, barDataSets);
    }

    /**
     * Applies fixed styling and installs the data; it runs on every header bind, so the data is
     * set again and the 1000 ms X animation replays each time.
     */
    private void showBarChart(BarChart barChart, BarData barData) {
        barChart.setDrawBorders(false);  //是否添加边框
        // no description text
        barChart.setDescription("");
        barChart.setNoDataTextDescription("无数据");
        barChart.setDrawGridBackground(false);
        barChart.setGridBackgroundColor(0x70FFFFFF);
        barChart.setScaleYEnabled(false);
        // With touch off the chart ignores gestures, so the drag and scale settings below have no
        // visible effect unless touch is turned back on.
        barChart.setTouchEnabled(false); // 设置是否可以触摸

        barChart.setDragEnabled(true);// 是否可以拖拽
        barChart.setScaleEnabled(true);// 是否可以缩放
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        // add data
        barChart.setData(barData);

        // customize legend
        Legend mLegend = barChart.getLegend();
        // Form size 0 keeps the legend from drawing a visible swatch for the unlabeled data set.
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setFormSize(0);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴数据在底部显示
        xAxis.setGridColor(0x70FFFFFF);// 设置x轴网格线颜色

        // Both Y axes are disabled, so only the bars and the bottom X labels are drawn.
        barChart.getAxisLeft().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);//禁用右面的轴，默认右面有

        barChart.animateX(1000);

    }

    /**
     * The header row uses the layout that holds the chart and its caption.
     */
    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_statistic_amount,parent,false);
        return new HeaderViewHolder(view);
    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }

    @Override
    protected BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_statistic_record,parent,false);
        return new ViewHolder(view);
    }

    private class HeaderViewHolder extends BaseViewHolder{
        private BarChart mBarChart;
        private TextView tv_chartDes;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            mBarChart= itemView.findViewById(R.id.barChart);
            tv_chartDes= itemView.findViewById(R.id.tv_chart_des);
            // Narrows the chart for short data sets with width = screenWidth / (4 - size): on a
            // 1080 px screen, 0 entries give 270 px, 1 gives 360 px and 3 give 1080 px. Four or
            // more entries keep match-parent width. headerData is read only here, so a reused
            // holder keeps the width it was created with.
            if(headerData.size()<=3){
                params.width=screenWidth/(4-headerData.size());

                mBarChart.setLayoutParams(params);
            }
        }

        @Override
        public void bind(int position) {
            tv_chartDes.setText("七日下单量");
            // Reads the chart from index 0, which is where getData puts the header when the list
            // was empty before the response.
            showBarChart(mBarChart,(BarData)mDataList.get(0).headerObject);
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }

    /**
     * Errors while building or sending the request only stop the animation; otherwise the callback
     * below handles both success and failure.
     */
    private void getData(){
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(getActivity());
            bean.setRequestUrl("api/statistics/order"+url);
            bean.setHttpType(2);//表示GET方法
            bean.setNeedEncrypting(false);//是否加密
            serverDataManager.getDataFromServerHttpGet(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    // Stopped first so the animation ends whatever the outcome.
                    mPullRecycler.onComplete();
                    if (statusCode == HttpURLConnection.HTTP_OK&&Utility.isNotNull(json)) {
                        // headerData is rebuilt for each successful response, whereas mDataList is
                        // only cleared by pull-to-refresh.
                        headerData.clear();
                        try {
                            JSONArray array=new JSONArray(json);
                            if(array!=null&&array.length()>0){
                                for(int i=0;i<array.length();i++){
                                    StatisticsOrderAmountParserBean entity=new Gson().fromJson(array.get(i).toString(), StatisticsOrderAmountParserBean.class);
                                    headerData.add(entity);
                                }
                                // The header is added only when the array has entries, so an empty
                                // array adds no chart and, if the list is still empty, shows the
                                // no-data text.
                                mDataList.add(new SectionData<StatisticsOrderAmountParserBean>(true,0,getBarData(headerData)));
                                for(StatisticsOrderAmountParserBean bean : headerData){
                                    mDataList.add(new SectionData<StatisticsOrderAmountParserBean>(bean));
                                }
                            }
                            if (mDataList == null || mDataList.size() == 0) {
                                tv_noData.setText("无下单量数据");
                                tv_noData.setVisibility(View.VISIBLE);
                            } else {
                                tv_noData.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array shows the no-data text even when
                            // earlier rows remain.
                            tv_noData.setText("无下单量数据");
                            tv_noData.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                        // Runs after both parse outcomes so the adapter reflects whatever
                        // mDataList now holds.
                        baseAdapter.notifyDataSetChanged();
                    } else {
                        // Non-200 or empty replies leave the list unchanged and only pass the
                        // status to Utility.judgeStatusCode; its return value is not used.
                        if (!Utility
                                .judgeStatusCode(getActivity(),statusCode, json)) {

                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    private class ViewHolder extends BaseViewHolder{
        private TextView tv_time;
        private TextView tv_kuanNum;
        private TextView tv_piNum;
        private TextView tv_money;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_time= itemView.findViewById(R.id.item_statistic_record_tv_time);
            tv_kuanNum= itemView.findViewById(R.id.item_statistic_record_tv_kuanNum);
            tv_piNum= itemView.findViewById(R.id.item_statistic_record_tv_piNum);
            tv_money= itemView.findViewById(R.id.item_statistic_record_tv_money);
            tv_kuanNum.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(int position) {
            // Rows take their bean from the SectionData's t field; the chart header is bound by
            // HeaderViewHolder instead.
            StatisticsOrderAmountParserBean entity=mDataList.get(position).t;
                tv_time.setText(Utility.transferLongToDate("yyyy-MM-dd",entity.getCreateDate()));
                tv_kuanNum.setText("下单量："+entity.getOrderCount());
                // Without look-price permission the amount is masked with dashes.
                if(Utility.hasLookPricePermission(getActivity())) {
                    tv_money.setText(entity.getPrice() + "元");
                }else {
                    tv_money.setText("--" + "元");
                }
        }

        @Override
        public void OnItemClick(View view, int position) {

        }
    }

    @Override
    public void doWhenActive() {

    }
}
