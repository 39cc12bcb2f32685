/*
 * Hosts the order list in history mode. initView adds an OrderFragment created with the argument
 * history to the content container, while the fragment callback and the click handler do nothing.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.net.Uri;
import android.view.View;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.OrderFragment;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * 历史订单(订单查询)
 */

public class HistoryOrderActivity extends BaseAppCompatActivity implements BaseFragment.OnFragmentInteractionListener {
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_history_order);
    }

    @Override
    protected void initView() {
        // add places the fragment on top of anything the container already holds instead of
        // replacing it.
        getSupportFragmentManager().beginTransaction().add(R.id.history_order_content, OrderFragment.newInstance("history")).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onClick(View v) {

    }
}
