/*
 * Shows an about screen whose text and contact details come from the server. initData sets the
 * title and back button, then getData sends one GET request. On success the parsed
 * AboutUsParserBean goes to onBindView, which fills eight TextViews with labelled values.
 * onBindView writes straight into the ButterKnife fields, so they must be bound before a response
 * is handled.
 */
package com.lornera.xwwallpaper.view.activity;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AboutUsParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseAppCompatActivity {

    /**
     * 内容
     */
    @Bind(R.id.about_us_tv_content)
    TextView aboutUsTvContent;
    /**
     * 电话1
     */
    @Bind(R.id.about_us_tv_tel1)
    TextView aboutUsTvTel1;
    /**
     * 电话2
     */
    @Bind(R.id.about_us_tv_tel2)
    TextView aboutUsTvTel2;
    /**
     * 工程热线
     */
    @Bind(R.id.about_us_tv_project_tel)
    TextView aboutUsTvProjectTel;
    /**
     * 投诉热线
     */
    @Bind(R.id.about_us_tv_TS_tel)
    TextView aboutUsTvTSTel;
    /**
     * 传真
     */
    @Bind(R.id.about_us_tv_CZ)
    TextView aboutUsTvCZ;
    /**
     * 邮箱
     */
    @Bind(R.id.about_us_tv_email)
    TextView aboutUsTvEmail;
    /**
     * 地址
     */
    @Bind(R.id.about_us_tv_adress)
    TextView aboutUsTvAdress;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_about_us);
        // Bind only after setContentView, because ButterKnife finds the views in the layout just
        // set; binding earlier would fail on the required views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle("关于我们");
        showBackBtn();
        // The views stay as inflated from the layout until the callback in getData calls
        // onBindView.
        getData();
    }

    @Override
    public void onClick(View v) {

    }


    private void getData() {
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            requestBean.setRequestUrl("api/system/about");
            // This request asks for cookies to be set; no encryption flag is set, so RequestBean's
            // own default applies.
            requestBean.setNeedSetCookie(true);
            requestBean.setHttpType(2);
            requestBean.setParseClass(AboutUsParserBean.class);
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback<AboutUsParserBean>() {
                @Override
                public void processData(int code, AboutUsParserBean aboutUsParserBean, String errorMessage) {
                    // Only a 200 with a non-null bean fills the views. Any other code, or a null
                    // bean, goes to Utility.judgeStatusCode and leaves the fields with their
                    // layout text.
                    if (code == HttpURLConnection.HTTP_OK && aboutUsParserBean != null) {
                        onBindView(aboutUsParserBean);
                    } else {
                        if (!Utility.judgeStatusCode(AboutUsActivity.this, code, errorMessage)) {
                        }
                    }
                }

            }, false);
        } catch (Exception e) {
            // Exceptions while building or sending the request are printed and swallowed, and the
            // screen keeps its inflated text.
            e.printStackTrace();
        }
    }

    private void onBindView(AboutUsParserBean aboutUsParserBean) {
        // Each value passes through Utility.isNull and falls back to an empty string. For example,
        // a missing tel1 shows just the label "电    话 1 ：" rather than the word null.
        aboutUsTvContent.setText(Utility.isNull(aboutUsParserBean.getContent()) ? "" : aboutUsParserBean.getContent());
        aboutUsTvTel1.setText("电    话 1 ：" + (Utility.isNull(aboutUsParserBean.getTel1()) ? "" : aboutUsParserBean.getTel1()));
        // LinkMovementMethod lets links inside the text be tapped. It is set for both phone lines,
        // both hotlines and the email, but not for the content, fax or address views.
        aboutUsTvTel1.setMovementMethod(LinkMovementMethod.getInstance());
        aboutUsTvTel2.setText("电    话 2 ：" + (Utility.isNull(aboutUsParserBean.getTel2()) ? "" : aboutUsParserBean.getTel2()));
        aboutUsTvTel2.setMovementMethod(LinkMovementMethod.getInstance());
        aboutUsTvProjectTel.setText("工程热线：" + (Utility.isNull(aboutUsParserBean.getProjectHotLine()) ? "" : aboutUsParserBean.getProjectHotLine()));
        aboutUsTvProjectTel.setMovementMethod(LinkMovementMethod.getInstance());
        aboutUsTvTSTel.setText("投诉热线：" + (Utility.isNull(aboutUsParserBean.getComplainHotLine()) ? "" : aboutUsParserBean.getComplainHotLine()));
        aboutUsTvTSTel.setMovementMethod(LinkMovementMethod.getInstance());
        aboutUsTvCZ.setText("传      真  ：" + (Utility.isNull(aboutUsParserBean.getFax()) ? "" : aboutUsParserBean.getFax()));
        aboutUsTvEmail.setText("邮      箱  ：" + (Utility.isNull(aboutUsParserBean.getEmail()) ? "" : aboutUsParserBean.getEmail()));
        aboutUsTvEmail.setMovementMethod(LinkMovementMethod.getInstance());
        aboutUsTvAdress.setText("地      址  ：" + (Utility.isNull(aboutUsParserBean.getAddress()) ? "" : aboutUsParserBean.getAddress()));
    }
}
