/*
 * Hosts three statistics pages (order count, expenses, other) in a ViewPager with a tab bar.
 * initView finds the tab layout and the pager inside the inflated content view. initData depends
 * on those views: it creates the adapter and the three fragments, registers them with their titles
 * and links the tabs to the pager.
 */
package com.lornera.xwwallpaper.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.control.adapter.ViewPagerAdapter;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * 报表Fragment
 */
public class ReportFormFragment extends BaseFragment implements ITabFragmentListener{
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter viewPagerAdapter;

    private OrderStatisticAmountFragment orderFragment; //下单量统计
    private ExpenseStatisticAmountFragment expenseFragment; //费用统计
    private OtherStatictisAmountFragment otherFragment; //其他统计

    @Override
    protected void setUpContentView(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.fragment_report_form, container, false);
    }

    @Override
    protected void initView() {
        mTabLayout = contentView.findViewById(R.id.tablayout);
        mViewPager = contentView.findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // hosting activity.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        orderFragment = new OrderStatisticAmountFragment();
        expenseFragment = new ExpenseStatisticAmountFragment();
        otherFragment = new OtherStatictisAmountFragment();

        // An offscreen limit of 1 keeps one page on each side of the current one, so while the
        // middle tab shows, all three pages stay alive.
        mViewPager.setOffscreenPageLimit(1);
        viewPagerAdapter.addFrag(orderFragment, "下单量统计");
        viewPagerAdapter.addFrag(expenseFragment, "费用统计");
        viewPagerAdapter.addFrag(otherFragment, "其他统计");
        mViewPager.setAdapter(viewPagerAdapter);

        // Called once the adapter already holds all three pages, so a tab is created for each of
        // them.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void doWhenActive() {

    }

    @Override
    public BaseFragment getFragment() {
        return this;
    }
}
