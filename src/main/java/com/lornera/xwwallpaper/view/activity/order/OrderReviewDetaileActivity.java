/*
 * Shows an order's audit details: header fields from the KEY_JSON extra, a count and total
 * reported by the current tab, and three tabs. Each tab hosts a ThroughReviewOrderFragment for the
 * completed, pending or refused status. Completed is created and shown in initView; the other two
 * are created on their first tab click and reused afterwards, and each switch uses replace. Each
 * fragment reports its item count and total price through changePriceAndAmount, and a cursor image
 * under the tabs slides between three positions computed once in initImageView.
 */
package com.lornera.xwwallpaper.view.activity.order;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.OrderDetaileBaseInfoParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * 通过审核订单明细页面
 */

public class OrderReviewDetaileActivity extends BaseAppCompatActivity implements BaseFragment.OnFragmentInteractionListener,ThroughReviewOrderFragment.OnChangePriceCallBack{

    /**
     * The fragments are kept across tab switches, so each status is built once and gets its
     * listener once.
     */
    private ThroughReviewOrderFragment completedFragment;
    private ThroughReviewOrderFragment pendingFragment;
    private ThroughReviewOrderFragment refusedFragment;
    private TextView tv_cargoNum,tv_totalPrice,tv_orderId,tv_time,tv_operatePersion;
    private TextView tab_completed,tab_pending,tab_refused;
    private String orderId;
    private ImageView cursor;
    private int bmpW;//tab图片的宽度
    private int offset = 0;//动画图片的偏移量
    /**
     * Horizontal distance between neighbouring tab positions. The cursor for tab i (0, 1 or 2)
     * rests at i*moveLength.
     */
    private int moveLength = 0;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_order_review_detaile);
    }

    @Override
    protected void initView() {
        tv_cargoNum = $(R.id.order_audit_detaile_tv_num);
        tv_totalPrice = $(R.id.order_audit_detaile_tv_totalPrice);
        tv_orderId = $(R.id.tv_orderId);
        tv_time = $(R.id.tv_updateTime);
        tv_operatePersion = $(R.id.tv_operationPersion);
        tab_completed = $(R.id.audit_completed);
        tab_pending = $(R.id.audit_pending);
        tab_refused = $(R.id.audit_refused);
        tab_completed.setOnClickListener(this);
        tab_pending.setOnClickListener(this);
        tab_refused.setOnClickListener(this);
        // initData reuses the orderId read here.
        orderId = getIntent().getStringExtra("orderId");
        completedFragment = ThroughReviewOrderFragment.newInstance(ThroughReviewOrderFragment.status.completed.toString(),orderId);
        completedFragment.setOnChangePriceListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, completedFragment).commit();
        tab_completed.setSelected(true);
        // Must run before any tab click, because moveCursor in onClick relies on cursor and
        // moveLength.
        initImageView();
    }

    @Override
    protected void initData() {
        setTitle("审核列表");
        showBackBtn();
        tv_orderId.setText("订单号：" + (Utility.isNull(orderId) ? "" : orderId));

        String json = getIntent().getStringExtra("KEY_JSON");
        // Gson yields null for a missing extra, which the null check covers. The header fields
        // stay unset then, and also when the account name fails Utility.isNotNull.
        OrderDetaileBaseInfoParserBean entity = new Gson().fromJson(json,
                OrderDetaileBaseInfoParserBean.class);
        if (entity != null && Utility.isNotNull(entity.getAccountName())) {
            tv_operatePersion.setText("操作员："+entity.getAccountName());
            tv_time.setText("下单时间："+Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss",entity.getCreateTime()));
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking the tab that is already selected does nothing. Otherwise the cursor is animated
        // from the old tab's offset to the new one's, and the old tab is deselected. For example,
        // going from refused to completed moves it from 2*moveLength to 0.
        switch (view.getId()){
            case R.id.audit_completed:
                if (!tab_completed.isSelected()){
                    tab_completed.setSelected(true);
                    if (tab_pending.isSelected()){
                        moveCursor(moveLength, 0);
                        tab_pending.setSelected(false);
                    }else if (tab_refused.isSelected()){
                        moveCursor(moveLength*2, 0);
                        tab_refused.setSelected(false);
                    }
                    // replace removes the previous fragment's view, but the instance stays in its
                    // field for reuse.
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, completedFragment).commit();
                }
                break;
            case R.id.audit_pending:
                if (!tab_pending.isSelected()){
                    tab_pending.setSelected(true);
                    if (tab_completed.isSelected()){
                        moveCursor(0, moveLength);
                        tab_completed.setSelected(false);
                    }else if (tab_refused.isSelected()){
                        moveCursor(moveLength*2, moveLength);
                        tab_refused.setSelected(false);
                    }
                    if (pendingFragment == null){
                        pendingFragment = ThroughReviewOrderFragment.newInstance(ThroughReviewOrderFragment.status.pending.toString(),orderId);
                        pendingFragment.setOnChangePriceListener(this);
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, pendingFragment).commit();
                }
                break;
            case R.id.audit_refused:
                if (!tab_refused.isSelected()){
                    tab_refused.setSelected(true);
                    if (tab_completed.isSelected()){
                        moveCursor(0, moveLength*2);
                        tab_completed.setSelected(false);
                    }else if (tab_pending.isSelected()){
                        moveCursor(moveLength, moveLength*2);
                        tab_pending.setSelected(false);
                    }
                    if (refusedFragment == null){
                        refusedFragment = ThroughReviewOrderFragment.newInstance(ThroughReviewOrderFragment.status.refused.toString(),orderId);
                        refusedFragment.setOnChangePriceListener(this);
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, refusedFragment).commit();
                }
                break;
        }
    }
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void changePriceAndAmount(int num, double totalPrice) {
        // The count is always shown. The total gets the 元 suffix only when
        // Utility.hasLookPricePermission allows it, and is cleared otherwise.
        tv_cargoNum.setText(num+"");
        if (Utility.hasLookPricePermission(this)){
            tv_totalPrice.setText( totalPrice+"元");
        }else{
            tv_totalPrice.setText("");
        }
    }

    private void initImageView() {
        cursor = findViewById(R.id.cursor);
        // Decodes the cursor bitmap only to read its width in pixels.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_cursor).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Uses integer arithmetic. For example, a 1080px screen and a 60px image give offset
        // (360-60)/3 = 100 and moveLength 60+3*100 = 360, one third of the width.
        offset = (screenW / 3 - bmpW) / 3;// 计算偏移量
        Matrix matrix = new Matrix();
        // The matrix places the image inside the ImageView at offset, which is the resting spot
        // for tab 0.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
        //计算当前view总长度加上偏移量
        moveLength = bmpW+3*offset;
    }

    private void moveCursor(int fromX,int toX) {
        // TranslateAnimation deltas are relative to the view's laid-out position, so fromX and toX
        // are tab offsets rather than screen coordinates. Only the drawing moves, not the view
        // itself.
        Animation animation = new TranslateAnimation(fromX,toX, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }

}
