/*
 * Shows order statistics for one child account. The id from the launching intent becomes the path
 * passed to OrderStatisticAmountFragment, which is placed in the content container.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.net.Uri;
import android.view.View;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.activity.OrderStatisticAmountFragment;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * 子账号下单统计界面
 */

public class ChildAccountOrderTJActivity extends BaseAppCompatActivity implements BaseFragment.OnFragmentInteractionListener {
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_child_account_order_tj);
    }

    @Override
    protected void initView() {
        final String id=getIntent().getStringExtra("id");
        // With an empty id nothing is shown. Otherwise id 42 gives the path /42?type=sevendays,
        // and replace swaps out any fragment already in the container.
        if(!Utility.isNull(id)){
            getSupportFragmentManager().beginTransaction().replace(R.id.child_tj_content, OrderStatisticAmountFragment.newInstance("/"+id+"?type=sevendays")).commit();
        }

    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("下单统计");
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onClick(View v) {

    }
}
