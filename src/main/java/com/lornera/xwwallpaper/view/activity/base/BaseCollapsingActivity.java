/*
 * Builds a collapsing-toolbar screen whose ViewPager pages come from a list of ClassNameEntity
 * entries filled by the subclass. initView finds the views, adds the optional header view to the
 * header frame, runs the tab-layout hook, and then builds the adapter from fragments. It links the
 * tabs to the pager last and shows the back button. Subclasses set mHeaderContentView in
 * setHeaderContentView and add entries to fragments in addFragments; fragments is created just
 * before that call.
 */
package com.lornera.xwwallpaper.view.activity.base;

import android.net.Uri;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.control.adapter.ViewPagerAdapter;
import com.lornera.xwwallpaper.domain.ClassNameEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * CollapsingTool公共Activity
 */

public abstract class BaseCollapsingActivity extends BaseAppCompatActivity implements BaseFragment
        .OnFragmentInteractionListener {
    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;
    protected ViewPagerAdapter mViewPagerAdapter;
    protected Toolbar mToolbar;
    protected CollapsingToolbarLayout mCollapsingToolbarLayout;
    protected FrameLayout mFrameLayout;
    protected View mHeaderContentView;
    protected List<ClassNameEntity> fragments;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_base_collapsing);
    }

    @Override
    protected void initView() {
        mTabLayout = $(R.id.mTabLayout);
        mViewPager = $(R.id.mViewpager);
        mToolbar = $(R.id.mToolbar);
        mCollapsingToolbarLayout = $(R.id.collapse_toolbar);
        mFrameLayout = $(R.id.mcollapsing_header_content_lay);
        setHeaderContentView();
        // When the subclass leaves mHeaderContentView null, the header frame stays empty.
        if (mHeaderContentView != null)
            mFrameLayout.addView(mHeaderContentView);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        setTabLayoutBelowView();
        fragments = new ArrayList<ClassNameEntity>();
        addFragments();
        setupViewPager(mViewPager);
        // Runs after setAdapter so the tabs take their titles from the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        showBackBtn();
    }

    protected abstract void setHeaderContentView();

    protected abstract void addFragments();//添加fragment

    /**
     * 只有当mTabLayout显示在页面中间，才写这个方法
     */
    public void setTabLayoutBelowView() {

    }

    protected void setupViewPager(ViewPager viewPager) {
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages appear in the order addFragments added them, each with its class and label.
        for (ClassNameEntity entity : fragments) {
            mViewPagerAdapter.addFrag(entity.getClz(), entity.getLable());
        }
        viewPager.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
