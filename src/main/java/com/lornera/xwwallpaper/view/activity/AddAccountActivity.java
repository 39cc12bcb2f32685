/*
 * A single form both creates a sub-account and edits one, and initData picks the mode from whether
 * the KEY_JSON extra is present. In add mode the account name comes from the server and a password
 * is required. In edit mode the fields are filled from the passed bean and the password row is
 * hidden. Both submits run validate() first, and on success they set RESULT_OK and finish, after
 * which AccountManagerActivity reloads its list.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.domain.AccountListParserBean;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

/**
 * 添加账号
 */
public class AddAccountActivity extends BaseAppCompatActivity {

    private TextView et_account;
    private EditText et_tel;
    private TextView tv_getName;
    private TextView et_name;
    private TextView et_mm;
    private LinearLayout lay_mm;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_add_account);
    }

    @Override
    protected void initView() {
        et_account = $(R.id.add_account_et_account);
        et_tel = $(R.id.add_account_et_tel);
        // Retry control for fetching an account name; this activity handles its clicks in onClick.
        tv_getName = $(R.id.add_account_tv_getName);
        et_name = $(R.id.add_account_et_name);
        et_mm = $(R.id.add_account_et_mm);
        lay_mm = $(R.id.lay_mm);

        tv_getName.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("新增账户");
        if (getIntent().hasExtra("KEY_JSON")) {//编辑
            final AccountListParserBean entity = new Gson().fromJson(getIntent().getStringExtra("KEY_JSON"), AccountListParserBean.class);
            setTitle("编辑账户");
            // The password is not edited in this mode, so its row is hidden and editAccount never
            // sends one.
            lay_mm.setVisibility(View.GONE);
            et_account.setText(entity.getAccountName());
            et_tel.setText(Utility.isNull(entity.getPhone()) ? "" : entity.getPhone());
            et_name.setText(Utility.isNull(entity.getRealName()) ? "" : entity.getRealName());

            showRightBtnText("确认修改", R.color.white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAccount(entity);
                }
            });
        } else {
            showRightBtnText("确认新增", R.color.white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAccount();
                }
            });

            // In add mode a name is requested at once. Edit mode keeps the existing name and never
            // calls this.
            getChildName();
        }
    }

    @Override
    public void onClick(View v) {
        // The name is cleared before refetching, so a failed fetch leaves it empty and validate()
        // blocks the submit.
        if (v == tv_getName) {
            et_account.setText("");
            getChildName();
        }
    }

    /**
     * 获取子账户名
     */
    private void getChildName() {
        try {
            RequestBean requestBean = new RequestBean();
            requestBean.setContext(this);
            requestBean.setHttpType(2);
            requestBean.setNeedEncrypting(false);
            requestBean.setRequestUrl("api/system/newaccount");
            serverDataManager.getDataFromServerHttpGet(requestBean, new DataCallback() {
                @Override
                public void processData(int code, Object reply, String body) {

                    // A successful non-empty reply becomes the account name, and the retry control
                    // is hidden.
                    if (code == HttpURLConnection.HTTP_OK && Utility
                            .isNotNull(body)) {
                        tv_getName.setVisibility(View.GONE);
                        et_account.setText(body);
                    } else {
                        // On a failed reply the retry control is shown only when judgeStatusCode
                        // returns false. The exception path below shows it in every case.
                        if (!Utility.judgeStatusCode(AddAccountActivity.this, code,
                                body)) {
                            tv_getName.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, false);
        } catch (Exception e) {
            tv_getName.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Checks account, phone and name in that order, each after trimming, and toasts only for the
     * first empty one. It returns true only when all three are filled. The password is checked
     * separately in addAccount because edit mode has no password field.
     */
    private boolean validate() {
        boolean isNext = false;
        String account = et_account.getText().toString().trim();
        String tel = et_tel.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        if (Utility.isNull(account)) {
            showToastShort("请重新获取用户名");
        } else if (Utility.isNull(tel)) {
            showToastShort("请填写电话号码");
        } else if (Utility.isNull(name)) {
            showToastShort("请填写姓名");
        } else {
            isNext = true;
        }
        return isNext;
    }

    /**
     * 添加账户
     */
    private void addAccount() {
        try {
            if (validate()) {
                String mm = et_mm.getText().toString().trim();
                // The password is trimmed before its length is counted. Example: "abc12" has
                // length 5 and is rejected.
                if (Utility.isNull(mm)) {
                    showToastShort("请填写密码");
                } else if (mm.length() < 6) {
                    showToastShort("密码最少6位长度");
                } else {
                    RequestBean requestBean = new RequestBean();
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("accountName", et_account.getText().toString().trim());
                    // New accounts start with accountLimit 0, with no permission bits set.
                    // Permissions are then granted from the list screen's permission dialog.
                    map.put("accountLimit", 0);
                    map.put("realName", et_name.getText().toString().trim());
                    map.put("password", mm);
                    map.put("phone", et_tel.getText().toString().trim());
                    requestBean.setContext(this);
                    requestBean.setRequestUrl("api/system/addAccount");
                    requestBean.setRequestDataMap(map);
                    requestBean.setNeedEncrypting(false);
                    requestBean.setHttpType(3);
                    serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                        @Override
                        public void processData(int code, Object reply,
                                                String body) {

                            if (code == HttpURLConnection.HTTP_OK) {
                                showToastShort("添加成功");
                                // RESULT_OK is set here, although the list screen reloads for any
                                // result code.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                if (!Utility.judgeStatusCode(AddAccountActivity.this, code,
                                        body)) {

                                }
                            }
                        }
                    }, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改账户信息
     *
     * @param entity
     */
    private void editAccount(AccountListParserBean entity) {
        try {
            if (validate()) {
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                // The account's existing permission bits are sent back unchanged, so editing the
                // phone or name does not clear them. The account name is not part of this request.
                params.put("accountLimit", entity.getAccountLimit());
                params.put("phone", et_tel.getText().toString().trim());
                params.put("realName", et_name.getText().toString().trim());
                RequestBean requestBean = new RequestBean();
                requestBean.setContext(this);
                requestBean.setHttpType(3);
                requestBean.setNeedSetCookie(true);
                requestBean.setNeedEncrypting(false);
                requestBean.setRequestUrl("api/system/updateAccount/" + entity.getId());
                requestBean.setRequestDataMap(params);
                serverDataManager.getDataFromServer(requestBean, new DataCallback() {
                    @Override
                    public void processData(int code, Object reply,
                                            String body) {

                        if (code == HttpURLConnection.HTTP_OK) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if (!Utility.judgeStatusCode(AddAccountActivity.this, code,
                                    body)) {

                            }
                        }
                    }
                }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
