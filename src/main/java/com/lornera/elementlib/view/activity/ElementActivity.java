/*
 * Base activity for paged ListView screens with a tap-to-load-more footer, plus toast,
 * progress-dialog and back-key helpers. Subclasses set the list, adapter and footer fields and
 * call refresh or getMore before requesting a page. They pass the reply to setPageData, then call
 * returnNormal to restore the footer. requestPage records which page is awaited, so setPageData
 * ignores the list data of replies for any other page. The back key goes through back, which can
 * require two presses within two seconds.
 */
package com.lornera.elementlib.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.model.ServerDataManager;

import java.util.List;

/**
 * 根据ListView的列表，创建的界面，集成了“上啦加载”，“返回键响应”功能
 */
public abstract class ElementActivity extends AppCompatActivity {
    protected final String TAG = ElementActivity.class.getSimpleName();
    protected int currentPage = 1; //当前页
    /**
     * Page the current request waits for; setPageData accepts a reply only when its page matches
     * this.
     */
    protected int requestPage = 1; //加载更多时使用
    /**
     * Total pages from the latest reply; while it is 0, returnNormal hides the footer.
     */
    protected int pageCount = 0; //设置的时候，同时判断是否已经获取完全部数据

    /**
     * Time of the last prompting back press; starting at 0 makes the first press always prompt.
     */
    protected long exitTime = 0;
    protected boolean doExit = false; //退出app时是否需要2次按键确认

    /**
     * Filled in place by setPageData, which clears and appends to it, so it must be set and
     * mutable before the first reply.
     */
    protected List pageList; //列表数据来源，分页
    protected BaseAdapter adapter;
    protected View footerView;
    protected View footerBtn;
    protected ProgressBar footerPB;
    protected TextView footerTV;
    protected ListView listView;
    public PopupWindow popupWindow;
    public Dialog progressDialog; //加载动画框

    public ServerDataManager serverDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 加载提示框
     */

    public abstract void showProgressDialog(String text);

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * 取消提示框
     */
    public void dismissProgressDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Nulled so a later call or onDestroy finds nothing to dismiss.
            progressDialog = null;
        }
    }

    public void showToastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showToastShort(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastLong(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 刷新
     */
    protected void refresh() {
        try {
            // Asking for page 1 makes setPageData clear the list when that reply arrives.
            requestPage = 1;
            if (footerBtn != null) {
                // Unhooking the footer click blocks a second request while this one is pending;
                // returnNormal hooks it back up.
                footerBtn.setOnClickListener(null);
            }
            footerPB.setVisibility(View.VISIBLE);
            footerTV.setText("正在加载");
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    /**
     * 获取更多
     */
    protected void getMore() {
        try {
            // Asks for the page after the last accepted one, e.g. currentPage 3 gives requestPage
            // 4; currentPage itself moves only when setPageData accepts that reply.
            requestPage = currentPage + 1;
            if (footerBtn != null) {
                footerBtn.setOnClickListener(null);
            }
            footerPB.setVisibility(View.VISIBLE);
            footerTV.setText("正在加载");
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    protected void returnNormal() {
        try {
            // The footer stays only while pages remain: pageCount 5 with currentPage 2 shows the
            // load-more prompt, while pageCount 0 or currentPage 5 hides it.
            if (pageCount > 0 && currentPage < pageCount) {
                footerView.setVisibility(View.VISIBLE);
                if (footerBtn != null) {
                    footerBtn.setVisibility(View.VISIBLE);
                    footerBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getMore();
                        }
                    });
                }
                footerPB.setVisibility(View.GONE);
                footerTV.setText("点击加载更多");
            } else {
                // Clamps currentPage to the total; with pageCount 0 it becomes 0, so a later
                // getMore asks for page 1.
                currentPage = pageCount;
                footerView.setVisibility(View.GONE);
                if (footerBtn != null) {
                    footerBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }

    protected void setPageData(int replyPage, int totalPages, List data) {
        // pageCount is taken from every reply, even one whose list data the check below ignores.
        this.pageCount = totalPages;
        // A reply for another page, such as a late page 2 arriving after refresh reset requestPage
        // to 1, leaves the list untouched.
        if (this.requestPage == replyPage) {
            currentPage = this.requestPage;
            // Page 1 replaces the list; later pages are appended to it.
            if (currentPage == 1) {
                pageList.clear();
            }
            if (data != null && data.size() > 0) {
                pageList.addAll(data);
            }
            if (currentPage == 1) {
                // A full reload invalidates the adapter and scrolls to the first row when rows
                // exist; appended pages only notify a data change.
                adapter.notifyDataSetInvalidated();
                if (pageList.size() > 0) {
                    listView.setSelection(0);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void back() {
        if (doExit) {
            // A press more than 2000 ms after the last prompt only shows the prompt again and
            // restarts the window; a press within 2000 ms finishes the activity.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToastShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                Log.i(TAG, TAG + "===> exit from main...");
            }
        } else {
            finish();
        }
    }

    /**
     * 重写监听返回键的方法
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown", "keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the back key so the default handling does not also run after
            // back.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still held at teardown before the activity's window goes away.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
