/*
 * Lets the user change their password. The commit button runs updatePwdValidate and, only if it
 * passes, editPassword posts the old and new passwords to api/system/modifyPwd. On success the
 * saved-login settings are cleared, the login page is shown and this screen closes. On failure a
 * toast appears unless Utility.judgeStatusCode returns true.
 */
package com.lornera.xwwallpaper.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.DataCallback;
import com.lornera.elementlib.domain.RequestBean;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.common.Utility;
import com.lornera.xwwallpaper.view.activity.base.BaseAppCompatActivity;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;

/**
 * Description:修改密码activity
 */
public class EditPasswordActivity extends BaseAppCompatActivity {
    private EditText oldET, newET, againET;
    private Button commitBtn;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_edit_password);
    }

    @Override
    protected void initView() {
        oldET = findViewById(R.id.edit_password_old);
        newET = findViewById(R.id.edit_password_new);
        againET = findViewById(R.id.edit_password_again);
        commitBtn = findViewById(R.id.edit_password_commit);
        // The activity itself is the click listener, and onClick dispatches on the view id.
        commitBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showBackBtn();
        setTitle("密码修改");
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.edit_password_commit:
                if(updatePwdValidate()){
                    editPassword();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新密码内容格式非空验证
     */
    private boolean updatePwdValidate(){
        // The checks run in order and stop at the first failure, each with its own toast: old
        // password present, new password present, new password at least 6 characters, confirmation
        // present, confirmation equal to the new password. For example, a new password "abc12" (5
        // characters) fails the length check before the confirmation is looked at.
        String oldPwd = oldET.getText().toString();
        String newPwd = newET.getText().toString();
        String againPwd = againET.getText().toString();
        if(Utility.isNull(oldPwd)){
            showToastShort("请输入原密码");
            return false;
        }else if(Utility.isNull(newPwd)){
            showToastShort("请输入新密码");
            return false;
        }else if(newPwd.length() < 6){
            showToastShort("密码位数至少为6位");
            return false;
        }else if(Utility.isNull(againPwd)){
            showToastShort("请重新输入一遍");
            return false;
        }else if(!newPwd.equals(againPwd)){
            showToastShort("重新输入的密码与新密码不符");
            return false;
        }
        return true;
    }

    /**
     * Public, and does no checks of its own; onClick calls it only after updatePwdValidate returns
     * true.
     */
    public void editPassword(){
        try{
            // The passwords go in the form body, which encodes them, not in the logged URL.
            String oldPwd = oldET.getText().toString();
            String newPwd = newET.getText().toString();
            RequestBean requestBean = new RequestBean();
            LinkedHashMap<String, Object> requestDataMap = new LinkedHashMap<String, Object>();
            requestDataMap.put("oldPwd", oldPwd);
            requestDataMap.put("newPwd", newPwd);
            requestBean.setRequestDataMap(requestDataMap);
            requestBean.setContext(this);
            requestBean.setRequestUrl("api/system/modifyPwd");
            requestBean.setNeedEncrypting(false);
            requestBean.setHttpType(3);
            serverDataManager.getDataFromServer(requestBean, new DataCallback(){
                @Override
                public void processData(int statusCode, Object parserObject, String body) {
                    // The stored password is now stale. So the remember flag is set to 0 and the
                    // saved password is blanked before the login page is shown and this screen
                    // goes back.
                    if(statusCode == HttpURLConnection.HTTP_OK){
                        showToastShort("修改密码成功！");
                        Utility.saveIntToMainSP(EditPasswordActivity.this, "SP_MAIN_REMEMBER_PASSWORD", 0);
                        Utility.saveStringToMainSP(EditPasswordActivity.this, "SP_MAIN_PASSWORD", "");
                        Utility.showLoginPageNoToast(EditPasswordActivity.this);
                        back();
                    }else{
                        // The generic failure toast appears only when judgeStatusCode returns
                        // false.
                        if(!Utility.judgeStatusCode(EditPasswordActivity.this, statusCode, body)){
                            showToastShort("修改密码失败");
                        }
                    }
                }
            }, false);
        }catch(Exception e){
            // Exceptions from building or sending the request are logged, and the screen stays
            // open.
            LogTool.e(TAG, e);
        }
    }
}
