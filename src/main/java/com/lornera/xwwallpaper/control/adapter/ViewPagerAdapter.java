/*
 * Keeps pages and their tab titles in two parallel lists that only addFrag fills, and hands them
 * out by position to a ViewPager and its tab strip. Each index names one page and its title.
 */
package com.lornera.xwwallpaper.control.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的Fragment适配器，标题供TabLayout使用
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Index i in this list and in mFragmentList belong to the same page. addFrag appends to both,
     * so the two lists keep the same length.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * 页面按添加顺序排列
     */
    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitleList.get(position);
    }
}
