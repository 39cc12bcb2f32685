/*
 * Shows one news item that arrives as JSON in the "KEY_JSON" extra. initData parses it with Gson,
 * reports a read to the server by the item's id, then fills the picture, title, time, read count
 * and content; clicks do nothing.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.NewsParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;

/**
 * 新闻详情
 */

public class NewsDetaileActivity extends BaseAppCompatActivity {
    private ImageView iv_topPic;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_readCount;
    private TextView tv_content;
    private NewsParserBean entity;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_news_detaile);
    }

    @Override
    protected void initView() {
        iv_topPic = $(R.id.news_detaile_iv);
        tv_title = $(R.id.news_detaile_tv_title);
        tv_time = $(R.id.news_detaile_tv_time);
        tv_readCount = $(R.id.news_detaile_tv_readCount);
        tv_content = $(R.id.news_detaile_tv_content);
    }

    @Override
    protected void initData() {
        showBackBtn();
        // The whole screen is built from this parsed copy; nothing is loaded from the server apart
        // from the read report.
        entity = new Gson().fromJson(getIntent().getStringExtra("KEY_JSON"), NewsParserBean.class);
        //需在解析新闻数据之后调用，以便取得新闻Id
        readCount();
        // The stored picture path goes through Utility.getNetImgPath to build the address that the
        // image loader fetches.
        mImageLoader.displayImage(Utility.getNetImgPath(this, entity.getPicUrl()), iv_topPic, options);
        // A null or empty title falls back to "新闻详情" for the bar, and to empty text in the body.
        setTitle(Utility.isNull(entity.getTitle()) ? "新闻详情" : entity.getTitle());
        tv_title.setText(Utility.isNull(entity.getTitle()) ? "" : entity.getTitle());
        tv_time.setText(Utility.transferLongToDate("yyyy-MM-dd HH:mm:ss", entity.getCreateDate()) + "  发布");
        // The count shown is the one in the passed JSON; the response of readCount does not update
        // it.
        tv_readCount.setText(entity.getReadTimes() + " 次阅读");
        tv_content.setText(Utility.isNull(entity.getContent()) ? "" : entity.getContent());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 记录阅读次数.
     */
    private void readCount() {
        try {
            RequestBean bean = new RequestBean();
            bean.setContext(this);
            // The id is read from entity, which is why initData calls this only after parsing. A
            // 200 response is ignored, and any other status goes only to judgeStatusCode.
            bean.setRequestUrl("api/message/news/read/" + entity.getId());
            bean.setHttpType(3);
            bean.setNeedEncrypting(false);
            serverDataManager.getDataFromServer(bean, new DataCallback() {
                @Override
                public void processData(int statusCode, Object result, String json) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                    } else {
                        if (Utility.judgeStatusCode(NewsDetaileActivity.this, statusCode, json)) {
                        } else {
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
