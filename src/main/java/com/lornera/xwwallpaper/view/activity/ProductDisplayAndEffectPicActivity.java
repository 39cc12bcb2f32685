/*
 * Shows two tabs for one category, product display and on-site effect pictures, and builds each
 * tab's fragment from the category value sent by the launching Intent.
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
 * 产品展示
 */
public class ProductDisplayAndEffectPicActivity extends BaseAppCompatActivity implements BaseFragment.OnFragmentInteractionListener {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter viewPagerAdapter;
    private String categoryId ="";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.fragment_report_form);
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
        setTitle("示例应用");
        // The value comes from the "categoryName" extra and is passed to both fragments.
        categoryId = getIntent().getStringExtra("categoryName");
        viewPagerAdapter.addFrag(ProductDisplayFragment.getInstance(categoryId), "产品展示");
        viewPagerAdapter.addFrag(SceneEffectPicChildPublicFragment1.newInstance(categoryId),"现场效果图");
        // Both fragments are added before setAdapter, and setupWithViewPager runs after it, so the
        // TabLayout builds its tabs from the adapter's two pages.
        mViewPager.setAdapter(viewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
