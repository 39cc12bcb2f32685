/*
 * Hosts two feedback pages, a combined feedback form and on-site effect pictures, in a ViewPager
 * with a TabLayout on top. The adapter is built in initView on the support fragment manager,
 * filled in initData, and only then attached to the pager and linked to the tabs.
 */
package com.lornera.xwwallpaper.view.activity;

import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.control.adapter.ViewPagerAdapter;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * 信息反馈
 */
public class InfoFeedbackActivity extends BaseAppCompatActivity implements BaseFragment.OnFragmentInteractionListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_info_feedback);
    }

    @Override
    protected void initView() {
        mTabLayout = $(R.id.tablayout);
        mViewPager = $(R.id.viewpager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("信息反馈");
        // Both pages are added before setAdapter and setupWithViewPager, so the tabs are built
        // from these two pages and their titles.
        viewPagerAdapter.addFrag(new ComprehensiveFeedbackFragment(), "综合反馈");
        viewPagerAdapter.addFrag(new SceneEffectPicChildMyFragment(), "现场效果图");
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
