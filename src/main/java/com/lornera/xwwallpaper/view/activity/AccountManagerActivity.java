/*
 * Lists sub-accounts in a pull-to-refresh list and lets the user act on each one. A refresh
 * fetches every account in one request and fills mDataList, which the view holder binds into rows.
 * Tapping a row makes it the single expanded row, whose bottom panel offers permission,
 * enable/disable, password-reset, statistics and edit actions. Each action sends its own request
 * and, on success, patches the matching bean in mDataList and notifies the adapter instead of
 * reloading. Adding or editing happens in AddAccountActivity, and returning from it resets the
 * recycler so the list loads again.
 */
package com.lornera.xwwallpaper.view.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AccountListParserBean;
import com.lornera.xwwallpaper.domain.PermissionBean;
import com.lornera.xwwallpaper.view.activity.base.BaseListActivity;
import com.lornera.xwwallpaper.view.activity.order.ChildAccountOrderTJActivity;
import com.lornera.xwwallpaper.view.pull.BaseViewHolder;
import com.lornera.xwwallpaper.view.pull.PullRecycler;
import com.lornera.xwwallpaper.view.widget.CustomDialog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 账户管理
 */
public class AccountManagerActivity extends BaseListActivity<AccountListParserBean> {

    /**
     * Index of the row whose bottom action panel is shown. bind compares every row against it, so
     * at most one row is expanded, and the first row starts expanded.
     */
    private int currentPosition = 0;
    /**
     * Created in initData and reused for every permission edit. getUpdatePermission dismisses it
     * only after the server accepts the change, so a failed request leaves it open.
     */
    private CustomDialog customDialog;

    private int accountLimit;
    /**
     * Parallel to permissionNames: entry i is a single-bit mask (2^15, 2^13, 2^12) tested against
     * an account's accountLimit, so several permissions combine into one int by OR.
     */
    private int[] permissionInts = new int[]{32768, 8192, 4096};
    private String[] permissionNames = new String[]{"查看价格", "申请版本", "新增订单"};

    /**
     * Request codes for AddAccountActivity; onActivityResult treats both the same way.
     */
    private final int ADD_ACCOUNT = 1000;
    private final int EDIT_ACCOUNT = 1001;


    @Override
    protected void initData() {
        super.initData();
        showBackBtn();
        setTitle("账户管理");
        // The header button opens AddAccountActivity in add mode, because no KEY_JSON extra is
        // passed.
        showRightBtn(R.mipmap.ic_add_account_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AccountManagerActivity.this, AddAccountActivity.class), ADD_ACCOUNT);
            }
        });
        customDialog = new CustomDialog(this);
    }

    @Override
    public void onPullRefresh(int action) {
        // A pull-to-refresh empties the list before fetching, so the fetched rows replace the old
        // ones. Any other action keeps the existing rows, and the fetched rows are added after
        // them.
        if (action == PullRecycler.ACTION_PULL_TO_REFRESH) {
            mDataList.clear();
            baselistAdapter.notifyDataSetChanged();
        }
        getAccountListData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests page 1 with a size of 100000, so the whole account list comes back in one response
     * and no further pages are requested.
     */
    private void getAccountListData() {
        try {
            RequestBean request = new RequestBean();
            request.setContext(this);
            request.setRequestUrl("api/system/account?page=1&size=100000");
            request.setHttpType(2);
            request.setNeedEncrypting(false);
            serverDataManager.getDataFromServerHttpGet(request, new DataCallback() {
                @Override
                public void processData(int code, Object reply, String body) {
                    // Stops the refresh indicator first, so it ends whether the response succeeds,
                    // is empty or fails to parse.
                    mPullRecycler.onComplete();

                    if (code == HttpURLConnection.HTTP_OK && Utility.isNotNull(body)) {
                        try {
                            // The body is expected to be a bare JSON array, and each element is
                            // converted to a bean on its own. An empty array shows the no-data
                            // view and adds no rows; rows hide it again.
                            JSONArray jsonArray = new JSONArray(body);
                            if (jsonArray != null && jsonArray.length() > 0) {
                                tv_noData.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A new Gson is made per element, and each element's JSON text
                                    // is mapped onto AccountListParserBean by field name.
                                    mDataList.add(new Gson().fromJson(jsonArray.get(i).toString(), AccountListParserBean.class));
                                }
                                baselistAdapter.notifyDataSetChanged();
                            } else {
                                tv_noData.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//连接失败,服务器出错或者网络出错
                        // Both a non-200 code and an empty body with code 200 are handed to
                        // judgeStatusCode here, and no rows are added.
                        Utility.judgeStatusCode(AccountManagerActivity.this, code, body);
                    }
                }
            }, true);
        } catch (Exception e) {
            // Sending the request threw, so the refresh indicator is stopped here as well.
            mPullRecycler.onComplete();
            e.printStackTrace();
        }
    }

    /**
     * The same endpoint is used both to close and to reopen an account. pos is the row index
     * captured when the row was bound.
     */
    private void closeAccount(final int pos, String id) {
        try {
            RequestBean request = new RequestBean();
            request.setContext(this);
            request.setRequestUrl("api/system/stopAccount?accountId=" + id);
            request.setNeedEncrypting(false);
            request.setHttpType(3);
            serverDataManager.getDataFromServer(request, new DataCallback() {
                @Override
                public void processData(int code, Object reply, String body) {

                    if (code == HttpURLConnection.HTTP_OK) {
                        showToastShort("操作成功!");
                        // On success the local state flips: "normal" becomes "disabled" and
                        // "disabled" becomes "normal", while any other state value is left as it
                        // is. The row then redraws from the new state.
                        if ("normal".equals(mDataList.get(pos).getState())) {
                            mDataList.get(pos).setState("disabled");
                        } else if ("disabled".equals(mDataList.get(pos).getState())) {
                            mDataList.get(pos).setState("normal");
                        }
                        baselistAdapter.notifyDataSetChanged();
                    } else {//连接失败,服务器出错或者网络出错
                        if (!Utility.judgeStatusCode(AccountManagerActivity.this, code, body)) {

                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the response body is the new password, and it is shown to the user in a long
     * toast. An empty body is handled like a failed request.
     */
    private void resetPsd(String id) {
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            requestBean.setRequestUrl("api/system/resetPassword?accountId=" + id);
            requestBean.setNeedEncrypting(false);
            requestBean.setHttpType(3);
            serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                @Override
                public void processData(int code, Object reply, String body) {

                    if (code == HttpURLConnection.HTTP_OK && Utility.isNotNull(body)) {
                        showToastLong("重置成功，新密码为：" + body);
                    } else {//连接失败,服务器出错或者网络出错
                        if (!Utility.judgeStatusCode(AccountManagerActivity.this, code, body)) {

                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改子账户权限
     *
     * @param id
     * @param permission
     */
    private void getUpdatePermission(String id, final int permission, final int position) {
        // limit is the full combined bitmask from the dialog, not a single bit, and replaces the
        // account's previous value. Example: choosing the first and third permissions sends
        // limit=36864 (32768 + 4096).
        final RequestBean requestBean = new RequestBean();
        requestBean.setContext(this);
        requestBean.setRequestUrl("api/system/limit/" + id + "?limit=" + permission);
        requestBean.setHttpType(3);
        requestBean.setNeedEncrypting(false);
        serverDataManager.getDataFromServer(requestBean, new DataCallback() {
            @Override
            public void processData(int code, Object reply, String body) {

                if (code == HttpURLConnection.HTTP_OK) {
                    showToastShort("权限修改成功");
                    // The local bean takes the value just sent, so the row's tags and the next
                    // dialog reflect it without a reload.
                    mDataList.get(position).setAccountLimit(permission);
                    baselistAdapter.notifyDataSetChanged();
                    customDialog.dismiss();
                } else {
                    if (!Utility.judgeStatusCode(AccountManagerActivity.this, code, body)) {

                    }
                }
            }
        }, false);
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_manager, parent, false);
        return new AccountManagerViewHolder(view);
    }

    /**
     * Binds one account row and its action panel. Listeners are set again on every bind, so they
     * capture the current position and entity.
     */
    private class AccountManagerViewHolder extends BaseViewHolder {
        private LinearLayout lay_bottom;
        private LinearLayout lay_permission;
        private LinearLayout lay_resetPsd;
        private LinearLayout lay_closeAccount;
        private LinearLayout lay_lookInfo;
        private ImageView iv_header;
        private TextView tv_name, tv_phone, tv_noPermission, tv_lookPrice, tv_applyVersion, tv_applyRebate, tv_status, tv_closeAccount;
        private LinearLayout lay_edit;
        public AccountManagerViewHolder(View itemView) {
            super(itemView);
            lay_bottom = itemView.findViewById(R.id.item_account_manager_lay_bottom);
            lay_permission = itemView.findViewById(R.id.item_account_manager_lay_permission);
            lay_resetPsd = itemView.findViewById(R.id.item_account_manager_lay_resetPsd);
            lay_closeAccount = itemView.findViewById(R.id.item_account_manager_lay_closeAccount);
            lay_lookInfo = itemView.findViewById(R.id.item_account_manager_lay_lookInfo);
            iv_header = itemView.findViewById(R.id.item_account_iv_header);
            tv_name = itemView.findViewById(R.id.item_account_tv_name);
            tv_phone = itemView.findViewById(R.id.item_account_tv_phone);
            tv_noPermission = itemView.findViewById(R.id.item_account_tv_noPermission);
            tv_lookPrice = itemView.findViewById(R.id.item_account_tv_lookPrice);
            tv_applyVersion = itemView.findViewById(R.id.item_account_tv_applyVersion);
            tv_applyRebate = itemView.findViewById(R.id.item_account_tv_applyRebate);
            tv_status = itemView.findViewById(R.id.item_account_tv_status);
            tv_closeAccount = itemView.findViewById(R.id.item_account_manager_tv_closeAccount);
            lay_edit = itemView.findViewById(R.id.item_account_manager_lay_edit);
        }

        @Override
        public void bind(final int position) {
            final AccountListParserBean entity = mDataList.get(position);

            // Only the row matching currentPosition shows its action panel.
            if (currentPosition == position) {
                lay_bottom.setVisibility(View.VISIBLE);
            } else {
                lay_bottom.setVisibility(View.GONE);
            }

            lay_permission.setOnClickListener(new View.OnClickListener() {//权限
                @Override
                public void onClick(View v) {
                    // Builds one dialog entry per permission, pre-selected when the account
                    // already holds that bit. Example: accountLimit 12288 (8192 + 4096) leaves the
                    // first entry unselected and selects the other two.
                    List<PermissionBean> permissionData = new ArrayList<>();
                    for (int i = 0; i < permissionInts.length; i++) {
                        PermissionBean bean = new PermissionBean();
                        bean.setName(permissionNames[i]);
                        bean.setNo(permissionInts[i]);
                        //判断当前选择权限是否属于自身账号，属性，包含在权限内
                        bean.setSelect((permissionInts[i] & entity.getAccountLimit()) != 0);
                        permissionData.add(bean);
                    }

                    customDialog.showPermissionConfigure(permissionData, new CustomDialog.PermissionConfigureSelectedListener() {
                        @Override
                        public void getPermissionSelectedData(int limit) {
                            // The dialog reports the combined limit of all chosen entries, and
                            // that limit is sent for this row's account id.
                            getUpdatePermission(entity.getId(), limit, position);
                        }
                    });
                }
            });

            lay_closeAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirmation text depends on the state. Both confirmations call
                    // closeAccount, whose success handler flips the state.
                    if ("normal".equals(entity.getState())) {
                        showLongSnackBar(lay_closeAccount, "您确定关闭账号", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeAccount(position, entity.getId());
                            }
                        });
                    } else {
                        showLongSnackBar(lay_closeAccount, "您确定打开账号", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeAccount(position, entity.getId());
                            }
                        });
                    }
                }
            });

            lay_resetPsd.setOnClickListener(new View.OnClickListener() {//重置密码
                @Override
                public void onClick(View view) {
                    // The reset request is sent only after the user confirms with the snackbar
                    // action.
                    showLongSnackBar(lay_resetPsd, "您确定重置密码?", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resetPsd(entity.getId());
                        }
                    });
                }
            });

            lay_lookInfo.setOnClickListener(new View.OnClickListener() {//查看订单统计信息
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(AccountManagerActivity.this, ChildAccountOrderTJActivity.class).putExtra("id",entity.getId()));
                }
            });

            lay_edit.setOnClickListener(new View.OnClickListener() {//编辑账户
                @Override
                public void onClick(View view) {
                    // The KEY_JSON extra is what puts AddAccountActivity into edit mode, and it
                    // carries the whole bean serialized with Gson.
                    startActivityForResult(new Intent(AccountManagerActivity.this, AddAccountActivity.class).putExtra("KEY_JSON", new Gson().toJson(entity, AccountListParserBean.class)), EDIT_ACCOUNT);
                }
            });

            if (null != entity) {
                tv_name.setText(Utility.isNull(entity.getAccountName()) ? "" : entity.getAccountName());
                tv_phone.setText(Utility.isNull(entity.getPhone()) ? "" : entity.getPhone());

                // Status text and color are set only for "normal" and "disabled". A missing or
                // other state leaves these views unchanged.
                if (Utility.isNotNull(entity.getState())) {
                    if ("normal".equals(entity.getState())) {
                        tv_status.setText("激活");
                        tv_closeAccount.setText("关闭账号");
                        tv_status.setTextColor(getResources().getColor(R.color.light_green));
                    } else if ("disabled".equals(entity.getState())) {
                        tv_status.setText("失效");
                        tv_closeAccount.setText("打开账号");
                        tv_status.setTextColor(getResources().getColor(R.color.weak_gray));
                    }
                }
            }
            // Each tag is visible only when its permission bit is set in accountLimit. Example:
            // 32768 shows tv_lookPrice and hides the other two.
            tv_lookPrice.setVisibility(((entity.getAccountLimit() & permissionInts[0]) != 0) ? View.VISIBLE : View.GONE);
            tv_applyVersion.setVisibility(((entity.getAccountLimit() & permissionInts[1]) != 0) ? View.VISIBLE : View.GONE);
            tv_applyRebate.setVisibility(((entity.getAccountLimit() & permissionInts[2]) != 0) ? View.VISIBLE : View.GONE);
        }

        /**
         * Moves the expanded panel to the tapped row and redraws all rows, so the previous row
         * collapses. For the last row it also scrolls to that row, bringing the panel below it
         * into view.
         */
        @Override
        public void OnItemClick(View view, int position) {
            currentPosition = position;
            if (currentPosition == mDataList.size() - 1) {
                lay_bottom.setVisibility(View.VISIBLE);
            }
            if (position == mDataList.size() - 1) {
                mPullRecycler.smoothToPosition(position);
            }
            baselistAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either request code resets the recycler whatever the resultCode is, so leaving the form
        // without saving also reloads the list.
        switch (requestCode) {
            case ADD_ACCOUNT:
            case EDIT_ACCOUNT:
                mPullRecycler.setFirstRefresh();
                break;
        }
    }
}
