/*
 * Base activity that gives subclasses a progress dialog, short and long toasts, a paged list with
 * a load-more footer, and a back key that can require a second press to exit. Paging runs in a
 * cycle. refresh or getMore sets requestPage and shows the loading footer, and the subclass
 * fetches that page. It passes the reply to setPageData, which keeps it only when the page numbers
 * match, and then calls returnNormal to show or hide the footer. The subclass must assign the
 * list, adapter, page list and footer views before this cycle starts.
 */
package com.lornera.xwwallpaper.view.activity.base;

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

public abstract class ElementAppCompatActivity extends AppCompatActivity {
    protected final String TAG = ElementAppCompatActivity.class.getSimpleName();
    public ServerDataManager serverDataManager = null;
    /**
     * The subclass's showProgressDialog creates this. Dismissing it also clears the field, so a
     * second dismiss or onDestroy does nothing.
     */
    public Dialog progressDialog = null;

    protected ListView listView;
    protected List pageList;
    protected BaseAdapter adapter;
    protected View footerView;
    protected View footerBtn;
    protected ProgressBar footerPB;
    protected TextView footerTV;

    /**
     * currentPage is the last page accepted into pageList, and requestPage is the page the pending
     * request asks for. pageCount is the server's total and stays zero until a reply arrives.
     */
    protected int currentPage = 1;
    protected int requestPage = 1;
    protected int pageCount = 0;

    /**
     * Time of the last back press that showed the exit hint; back() measures its two-second window
     * from here.
     */
    protected long exitTime = 0;
    protected boolean doExit = false;
    public PopupWindow popupWindow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 显示进度窗
     */
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    /**
     * 显示进度窗
     *
     * @param message
     */
    public abstract void showProgressDialog(String message);

    /**
     * 关闭进度窗
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 显示短暂提示消息
     *
     * @param message
     */
    public void showToastShort(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示较长提示消息
     *
     * @param message
     */
    public void showToastLong(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短暂提示消息
     *
     * @param resId
     */
    public void showToastShort(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示较长提示消息
     *
     * @param resId
     */
    public void showToastLong(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * 刷新
     */
    protected void refresh() {
        // Exceptions from the footer views are logged rather than thrown. requestPage is set
        // first, so it changes even when such an exception occurs.
        try {
            requestPage = 1;
            if (footerBtn != null) {
                footerBtn.setOnClickListener(null);
            }
            footerPB.setVisibility(View.VISIBLE);
            footerTV.setText("正在加载");
        } catch (Exception ex) {
            LogTool.e(TAG, ex);
        }
    }

    /**
     * 点击加载更多
     */
    protected void getMore() {
        try {
            // Asks for the page after the last accepted one. Removing the click listener keeps a
            // second tap from starting another load while this one runs.
            requestPage = currentPage + 1;
            if (footerBtn != null) {
                footerBtn.setOnClickListener(null);
            }
            footerPB.setVisibility(View.VISIBLE);
            footerTV.setText("正在加载");
        } catch (Exception ex) {
            LogTool.e(TAG, ex);
        }
    }

    /**
     * 加载完毕显示正常状态
     */
    protected void returnNormal() {
        try {
            // Example: with pageCount 5 and currentPage 2, the footer is shown with a click that
            // calls getMore. At currentPage 5, or with pageCount 0, the footer is hidden and
            // currentPage is set to pageCount.
            if (pageCount > 0 && currentPage < pageCount) {
                footerView.setVisibility(View.VISIBLE);
                if (footerBtn != null) {
                    footerBtn.setVisibility(View.VISIBLE);
                    footerBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getMore();
                        }
                    });
                }
                footerPB.setVisibility(View.GONE);
                footerTV.setText("点击加载更多");
            } else {
                currentPage = pageCount;
                footerView.setVisibility(View.GONE);
                if (footerBtn != null) {
                    footerBtn.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            LogTool.e(TAG, ex);
        }
    }

    /**
     * 设置分页加载数据源
     *
     * @param replyPage
     * @param totalPages
     * @param data
     */
    protected void setPageData(int replyPage, int totalPages, List data) {
        this.pageCount = totalPages;
        // Replies for any page other than the one last requested are dropped. For example, a late
        // page-2 reply arriving after refresh has reset requestPage to 1 is ignored. pageCount is
        // still updated from such a reply.
        if (this.requestPage == replyPage) {
            this.currentPage = requestPage;
            if (this.currentPage == 1) {
                pageList.clear();
            }
            if (data != null && data.size() > 0) {
                pageList.addAll(data);
            }
            // Page 1 replaces the list, so the adapter is invalidated and the list scrolls to the
            // top. Later pages only append.
            if (this.currentPage == 1) {
                adapter.notifyDataSetInvalidated();
                if (pageList.size() > 0) {
                    listView.setSelection(0);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置doExit为true方法有效
     */
    protected void back() {
        // With doExit set, a press more than 2000 ms after the last hinted press shows the hint
        // and restarts the window. A press within the window finishes the activity.
        if (doExit) {
            if (System.currentTimeMillis() - exitTime > 2000) {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown", "keyCode:" + keyCode);
        // Back is consumed here so that back() decides whether to finish. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        // Dismisses a still-open dialog before the activity is torn down.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
