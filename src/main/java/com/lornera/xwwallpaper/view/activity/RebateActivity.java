/*
 * Shows a rebate record screen with labels for order number, order time, applicant, status, amount
 * and reason. Its six fields are filled by RebateActivity$$ViewBinder.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

/**
 * 注释：折让界面
 */
public class RebateActivity extends BaseAppCompatActivity {

    /** 单号 */
    @Bind(R.id.rebate_tv_orderNum)
    TextView tv_orderNum;

    /** 下单时间 */
    @Bind(R.id.rebate_tv_time)
    TextView tv_time;

    /** 申请人 */
    @Bind(R.id.rebate_tv_applyPerson)
    TextView tv_applyPerson;

    /** 状态 */
    @Bind(R.id.retabe_tv_status)
    TextView tv_status;

    /** 金额 */
    @Bind(R.id.retabe_tv_money)
    TextView tv_money;

    /** 折让理由 */
    @Bind(R.id.rebate_tv_reason)
    TextView tv_reason;

    @Override
    protected void setUpContentView() {
        // Sets the layout that holds the ids the bound fields refer to; the binder needs these
        // views to be present.
        setContentView(R.layout.activity_rebate);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
