/*
 * Main screen with four tabs whose fragments are shown in main_content. initData builds the tab
 * entries and hands them to ITabLayout with this activity as the click listener, then selects
 * index 0. OnTabClick keeps one fragment per tab class, tagged with the class's simple name. It
 * adds the fragment on its first selection and afterwards hides the current one and shows the
 * chosen one, with the fragment field tracking which is visible across calls. onNewIntent reads
 * key_home_action to either restart through WelcomeActivity or log out.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.ComParams;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.control.listener.ITabFragmentListener;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;
import com.lornera.xwwallpaper.view.widget.ITabLayout;
import com.lornera.xwwallpaper.view.widget.TabView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseAppCompatActivity implements
        ITabLayout.OnTabClickListener, BaseFragment.OnFragmentInteractionListener {

    private ITabLayout mITabLayout;
    private List<TabView.TabEntity> tabs;
    private ITabFragmentListener fragment;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        mITabLayout = $(R.id.main_tabLayout);
    }


    @Override
    protected void initData() {
        tabs = new ArrayList<>();
        doExit = true;
        tabs.add(new TabView.TabEntity(R.drawable.selector_tab_iv_home, "首页", HomeFragment.class));
        tabs.add(new TabView.TabEntity(R.drawable.selector_tab_iv_order, "订单", OrderFragment.class));
        tabs.add(new TabView.TabEntity(R.drawable.selector_tab_iv_form, "报表", OrderStatisticAmountFragment.class));
        tabs.add(new TabView.TabEntity(R.drawable.selector_tab_iv_product, "产品中心", ProductCenterFragment.class));
        mITabLayout.setUpData(tabs, this);
        mITabLayout.setCurrentTab(0);
    }

    @Override
    protected void protectApp() {
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without the extra yields 0.
        int action = intent.getIntExtra("key_home_action", 0);
        switch (action) {
            case ComParams.ACTION_RESTART_APP:
                protectApp();
                break;
            case ComParams.ACTION_LOGOUT:
                // Saved username and password are overwritten with blanks before Main finishes;
                // the remember flag is left as it was.
                Utility.saveStringToMainSP(this, "SP_MAIN_USERNAME", "");
                Utility.saveStringToMainSP(this, "SP_MAIN_PASSWORD", "");
                finish();// 退出Main
                break;
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void OnTabClick(TabView.TabEntity tab) {
        try {
            // The lookup tag is the fragment class's simple name, and both add calls use the same
            // tag, so each class maps to one fragment.
            ITabFragmentListener temFragment = (ITabFragmentListener) getSupportFragmentManager()
                    .findFragmentByTag(tab.getTargetFragmentClz().getSimpleName());// 通过tag查找Fragment并转换成ITabFragmentListener接口对象
            // There are three cases: no fragment with this tag yet, a fragment restored by the
            // manager while the field is still null, or an ordinary switch between loaded tabs.
            if (temFragment == null) {
                // newInstance needs an accessible no-argument constructor; if it fails, the
                // exception lands in the catch and the current tab stays.
                temFragment = tab.getTargetFragmentClz().newInstance();// 根据tab中传入的Fragment类创建Fragment对象并将其转换成ITabFragmentListener接口对象
                // The field is null on the very first selection, so there is nothing to hide.
                if (fragment == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.main_content, temFragment.getFragment(), tab.getTargetFragmentClz().getSimpleName())
                            .commit();//添加第一个Fragment时执行
                } else {
                    getSupportFragmentManager().beginTransaction().hide(fragment.getFragment())
                            .add(R.id.main_content, temFragment.getFragment(), tab.getTargetFragmentClz().getSimpleName())
                            .commit();//添加其他Fragment时执行
                }
            } else if (fragment == null) {
                // 重建后FragmentManager已恢复各tab的Fragment而fragment为空：全部隐藏，只显示此tab的
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // This also hides the fragment about to be shown, but operations in one
                // transaction apply in order, so the show that follows leaves it visible.
                for (Fragment restored : getSupportFragmentManager().getFragments()) {
                    transaction.hide(restored);
                }
                transaction.show(temFragment.getFragment()).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(fragment.getFragment())
                        .show(temFragment.getFragment())
                        .commit();//不是第一次加载此Fragment
            }
            // The field is updated only after a transaction has been committed; if anything above
            // throws, it keeps pointing at the previously visible fragment.
            fragment = temFragment;//保存已经加载过的Fragment
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
