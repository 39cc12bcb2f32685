/*
 * Shows expense statistics as a section list: one header holding a seven-day bar chart, followed
 * by nine item rows. onPullRefresh fills mDataList, putting the header SectionData that carries
 * the BarData from getBarData at index 0. HeaderViewHolder reads that object back from index 0 and
 * styles the chart through showBarChart. The bar heights come from Math.random, so each rebuild
 * draws different bars, and the item rows bind nothing.
 */
package com.lornera.xwwallpaper.view.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.base.BaseSectionListFragment;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.pull.SectionData;

import java.util.ArrayList;

public class ExpenseStatisticAmountFragment extends BaseSectionListFragment<String>{
    private BarData mBarData;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets the base class's lazy-load flag while attaching, before the views are created.
        isLazyLoadEnabled = true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh is turned off on the recycler. onPullRefresh still clears the list if it
        // receives that action.
        mPullRecycler.setIsCanRefresh(false);
    }

    @Override
    public void doWhenActive() {
    }

    @Override
    public void onPullRefresh(int action) {
        if(action == PullRecycler.ACTION_PULL_TO_REFRESH){
            mDataList.clear();
        }
        // Data is built only when the list is empty, so later calls just complete the recycler and
        // redraw the same ten entries. The header must be added first, because HeaderViewHolder
        // reads index 0.
        if(mDataList == null || mDataList.size() <= 0){
            mBarData = getBarData(7, 100);
            mDataList.add(new SectionData(true, 0, mBarData));
            // Nine rows holding empty strings. Their holder's bind does nothing, so they show the
            // item layout as inflated.
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
            mDataList.add(new SectionData(""));
        }
        // onComplete runs on every call, even when nothing was added, so the recycler's indicator
        // always stops.
        mPullRecycler.onComplete();
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one dataset of count bars. The x labels run from 第0天 to 第{count-1}天 ("day i"). Each y
     * is Math.random() * range + 3, so with range 100 the values fall in [3, 103). Entries use the
     * loop index as their x position, which pairs bar i with label i.
     */
    private BarData getBarData(int count, float range) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            xValues.add("第" + i + "天");
        }
        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        for (int i = 0; i < count; i++) {
            float value = (float) (Math.random() * range) + 3;
            yValues.add(new BarEntry(value, i));
        }
        BarDataSet barDataSet = new BarDataSet(yValues, "");
        // Bars take the titleColor resource, and a bar space of 50 percent leaves half of each
        // slot empty.
        barDataSet.setColor(getResources().getColor(R.color.titleColor));
        barDataSet.setBarSpacePercent(50);

        ArrayList<IBarDataSet> barDataSets = new ArrayList<IBarDataSet>();
        barDataSets.add(barDataSet); // add the datasets
        return new BarData(xValues, barDataSets);
    }

    /**
     * BarChart图表初始化设置
     *
     * @param report
     * @param barData
     */
    private void showBarChart(BarChart report, BarData barData) {
        // Called on every header bind, so all of these settings and the one-second X animation are
        // applied again each time the header is rebound.
        report.setDrawBorders(false); //是否在折线图上添加边框
        report.setDescription("");// 数据描述
        report.setNoDataTextDescription("无数据");
        report.setDrawGridBackground(false); // 是否显示表格颜色
        report.setGridBackgroundColor(0x70FFFFFF); // 表格的的颜色，在这里是是给颜色设置一个透明度
        report.setScaleYEnabled(false); //取消Y轴缩放
        //是否触摸
        report.setTouchEnabled(false);

        // 设置是否可以拖拽
        report.setDragEnabled(true);
        // 是否可以缩放
        report.setScaleEnabled(true);
        //是否能够捏拉缩放
        report.setPinchZoom(false);
        //是否显示阴影
        report.setDrawBarShadow(false);

        report.setData(barData);
        Legend mLegend = report.getLegend(); // 设置比例图标示，就是那个一组y的value的
        mLegend.setForm(Legend.LegendForm.LINE);// 样式
        mLegend.setFormSize(0f);// 图例形状大小

        XAxis xAxis = report.getXAxis(); // 设置轴线，就是x轴的线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴位置
        xAxis.setGridColor(0x70FFFFFF); // 线表的颜色透明度
        report.getAxisLeft().setEnabled(false); // 是否绘制左侧轴线，就是y轴
        report.getAxisRight().setEnabled(false); // 是否绘制右侧轴线
        // 执行图表动画
        report.animateX(1000);
    }

    @Override
    protected BaseViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_statistic_amount, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    protected BaseViewHolder onCreateSectionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_statistic_record, parent, false);
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder{
        /**
         * Both text views are looked up, but bind sets neither, so rows keep whatever text the
         * layout defines.
         */
        private TextView tv_time, tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.item_statistic_record_tv_time);
            tv_money = itemView.findViewById(R.id.item_statistic_record_tv_money);
        }

        @Override
        public void bind(int position) {

        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }

    private class HeaderViewHolder extends BaseViewHolder{
        private BarChart mBarChart;
        private TextView tv_chartDes;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mBarChart = itemView.findViewById(R.id.barChart);
            tv_chartDes = itemView.findViewById(R.id.tv_chart_des);
        }

        @Override
        public void bind(int position) {
            tv_chartDes.setText("七日费用支出");
            // The cast relies on onPullRefresh having put the header and its BarData at index 0.
            // The description text reads "seven-day expense spending".
            showBarChart(mBarChart, (BarData) mDataList.get(0).headerObject);
        }

        @Override
        public void OnItemClick(View view, int position) {

        }

        @Override
        protected void onLongClick(View itemView, int position) {

        }
    }
}
