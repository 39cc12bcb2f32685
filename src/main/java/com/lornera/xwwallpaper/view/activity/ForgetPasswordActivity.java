/*
 * Runs a password-recovery screen with two tabs, phone and email, each a three-step chain of
 * fragments stacked in one container. Step fragments call back into this activity to move forward:
 * each callback adds the next step, or re-shows it if it exists, and hides the step before it.
 * Back walks down the chain of the selected tab, removing the top step and re-showing the one
 * below, and closes the activity from the first step. Tab clicks swap which chain is visible,
 * tracked only by the selected state of the two tab labels, and slide a cursor image between two
 * positions.
 */
package com.lornera.xwwallpaper.view.activity;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;
import com.lornera.xwwallpaper.view.activity.base.BaseFragment;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseAppCompatActivity implements BaseFragment.OnFragmentInteractionListener
        , RetrievePasswordByPhoneOneStepFragment.PhoneOneToTwoCallBack,RetrievePasswordByPhoneTwoStepFragment.PhoneTwoToThirdStepCallBack
        ,RetrievePasswordByEmailOneStepFragment.EmailOneToTwoCallBack,RetPsdByEmailTwoStepFragment.EmialTwoToThirdStepCallBack{

    private RetrievePasswordByPhoneOneStepFragment oneStepFragment;
    private TextView tv_phone,tv_email;
    private ImageView cursor;
    private int bmpW;// 动画图片宽度
    /**
     * Left margin that centres the cursor within half the screen width, computed in initImageView.
     */
    private int offset = 0;
    /**
     * Distance between the cursor's phone position and email position, used by moveCursor as the
     * slide length.
     */
    private int moveLength = 0;
    private RetrievePasswordByPhoneTwoStepFragment twoStepFragment;
    private RetrievePasswordByPhoneThirdStepFragment thirdStepFragment;
    /**
     * Deepest existing phone step, recomputed at each click in onClick so a tab switch hides or
     * shows the right fragment.
     */
    private BaseFragment shownPhoneStep;
    private BaseFragment shownEmailStep;
    private RetrievePasswordByEmailOneStepFragment emailOneStepFragment;
    private RetPsdByEmailTwoStepFragment emailTwoStepFragment;
    private RetPsdByEmailThirdStepFragment emailThirdStepFragment;
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_forget_password);
        tv_phone = $(R.id.forget_password_tv_phone);
        tv_email = $(R.id.forget_password_tv_email);
        // Both tab labels are handled by this activity's onClick.
        tv_phone.setOnClickListener(this);
        tv_email.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        initImageView();
    }

    @Override
    protected void initData() {
        setTitle("忘记密码");
        oneStepFragment = RetrievePasswordByPhoneOneStepFragment.newInstance("第一步");
        oneStepFragment.setCallBack(this);
        // Phone step one is added at once, while email step one is only created on the first
        // switch to the email tab.
        getSupportFragmentManager().beginTransaction().add(R.id.forget_password_content,oneStepFragment).commit();
        // The selected state of the two labels is the only record of the active tab; back and
        // onClick both branch on it.
        tv_phone.setSelected(true);
        showLeftBtn(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void back() {
        // Each removed step is set to null, so the null checks always find the deepest step.
        // Example: on phone step three, the first back shows step two and removes step three, the
        // second shows step one, and the third finishes.
        if (tv_phone.isSelected()){
            if (thirdStepFragment!=null){
                getSupportFragmentManager().beginTransaction().show(twoStepFragment).remove(thirdStepFragment).commit();
                thirdStepFragment = null;
            }else  if (twoStepFragment != null){
                getSupportFragmentManager().beginTransaction().show(oneStepFragment).remove(twoStepFragment).commit();
                twoStepFragment = null;
            }else if (oneStepFragment!= null){
                finish();
            }
        }else if (tv_email.isSelected()){
            // The email tab can only be selected after emailOneStepFragment exists, so this chain
            // always ends at a non-null step.
            if (emailThirdStepFragment != null){
                getSupportFragmentManager().beginTransaction().show(emailTwoStepFragment).remove(emailThirdStepFragment).commit();
                emailThirdStepFragment = null;
            }else  if (emailTwoStepFragment != null){
                getSupportFragmentManager().beginTransaction().show(emailOneStepFragment).remove(emailTwoStepFragment).commit();
                emailTwoStepFragment = null;
            }else if (emailOneStepFragment!= null){
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Forward steps hide earlier ones and back removes the top one, so the deepest non-null
        // step of each chain is the one visible in that chain.
        if (thirdStepFragment!= null){
            shownPhoneStep = thirdStepFragment;
        }else if (twoStepFragment!= null){
            shownPhoneStep = twoStepFragment;
        }else if (oneStepFragment!= null){
            shownPhoneStep = oneStepFragment;
        }

        if (emailThirdStepFragment!= null){
            shownEmailStep = emailThirdStepFragment;
        }else if (emailTwoStepFragment!= null){
            shownEmailStep = emailTwoStepFragment;
        }else if (emailOneStepFragment!= null){
            shownEmailStep = emailOneStepFragment;
        }
        switch (v.getId()) {
            case R.id.forget_password_tv_phone:
                // Clicking the tab that is already selected does nothing. This branch runs only
                // while email is selected, and that state is set only together with creating
                // emailOneStepFragment, so shownEmailStep is non-null here.
                if (!tv_phone.isSelected()) {
                    tv_phone.setSelected(true);
                    tv_email.setSelected(false);
                    // Index 0 slides the cursor back to the phone position.
                    moveCursor(0);
                    getSupportFragmentManager().beginTransaction().hide(shownEmailStep).show(shownPhoneStep).commit();
                }
                break;
            case R.id.forget_password_tv_email:
                if (!tv_email.isSelected()) {
                    tv_email.setSelected(true);
                    tv_phone.setSelected(false);
                    moveCursor(1);
                    // The first switch to email creates step one with this activity as its
                    // callback and hides the phone step in the same transaction; later switches
                    // re-show whatever email step was last reached.
                    if (emailOneStepFragment == null){
                        emailOneStepFragment = RetrievePasswordByEmailOneStepFragment.newInstance("第一步");
                        emailOneStepFragment.setEmailOneToTwoCallBack(this);
                        getSupportFragmentManager().beginTransaction().add(R.id.forget_password_content,emailOneStepFragment)
                                .hide(shownPhoneStep).commit();
                    }else{
                        getSupportFragmentManager().beginTransaction().show(shownEmailStep).hide(shownPhoneStep)
                                .commit();
                    }
                }
                break;
        }

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void PhoneOneToTwoCallBack(String tel) {
        // An existing step two is re-shown as it is, so the number passed in is not applied to it.
        if (twoStepFragment == null){
            twoStepFragment = RetrievePasswordByPhoneTwoStepFragment.newInstance(tel);
            twoStepFragment.setTwoToThirdStepCallBack(this);
            getSupportFragmentManager().beginTransaction().add(R.id.forget_password_content,twoStepFragment).hide(oneStepFragment)
                    .commit();
        }else{
            getSupportFragmentManager().beginTransaction().show(twoStepFragment).hide(oneStepFragment).commit();
        }
    }

    @Override
    public void PhoneTwoToThirdStep(String input,String yzm) {
        if (thirdStepFragment == null){
            // Step three gets the input and the code from step two and takes no callback, being
            // the last step.
            thirdStepFragment = RetrievePasswordByPhoneThirdStepFragment.newInstance(input,yzm);
            getSupportFragmentManager().beginTransaction().add(R.id.forget_password_content,thirdStepFragment).hide(twoStepFragment)
                    .commit();
        }else{
            getSupportFragmentManager().beginTransaction().show(thirdStepFragment).hide(twoStepFragment).commit();
        }
    }

    @Override
    public void emailOneToTwo(String email) {
        if (emailTwoStepFragment == null){
            // Same pattern as the phone chain: create and hook up step two, or re-show it if it
            // already exists.
            emailTwoStepFragment = RetPsdByEmailTwoStepFragment.newInstance(email);
            emailTwoStepFragment.setEmailTwoToThirdStepCallBack(this);
            getSupportFragmentManager().beginTransaction().add(R.id.forget_password_content,emailTwoStepFragment)
                    .hide(emailOneStepFragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().show(emailTwoStepFragment).hide(emailOneStepFragment)
                    .commit();
        }
    }

    @Override
    public void EmialTwoToThirdStep(String input,String yzm) {
        if (emailThirdStepFragment == null){
            // Email step three, like phone step three, is given no callback.
            emailThirdStepFragment = RetPsdByEmailThirdStepFragment.newInstance(input,yzm);
            getSupportFragmentManager().beginTransaction().add(R.id.forget_password_content,emailThirdStepFragment)
                    .hide(emailTwoStepFragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().show(emailThirdStepFragment).hide(emailTwoStepFragment)
                    .commit();
        }
    }

    /**
     * Places the cursor centred under the first tab and derives the slide length. Example: a 1080
     * px wide screen and a 100 px cursor give offset (540 - 100) / 2 = 220 and moveLength 220 * 2
     * + 100 = 540, exactly half the screen.
     */
    private void initImageView() {
        cursor = findViewById(R.id.cursor);
        // The bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_cursor)
                .getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
        moveLength = offset*2 + bmpW;
    }

    /**
     * Index 0 slides from moveLength back to 0, the phone tab; index 1 slides from 0 to
     * moveLength, the email tab. onClick calls this only with 0 or 1.
     */
    private void moveCursor(int index) {
        Animation animation = null;
        if (index == 0) {
            animation = new TranslateAnimation(moveLength, 0, 0, 0);
        } else if (index == 1) {
            animation = new TranslateAnimation(0, moveLength, 0, 0);
        }
        animation.setFillAfter(true);// True:图片停在动画结束位置
        // Duration is in milliseconds.
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }
}
