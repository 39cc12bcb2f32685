/*
 * Checks that AddAccountActivity validates its form on submit and reports the first missing or
 * short field in a toast. fill sets phone, name and password, and also serves AccountManagerTest.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

public class AddAccountTest extends AppTest {

    /**
     * A null password leaves the field untouched, so edits of existing accounts can skip it.
     */
    static void fill(AddAccountActivity a, String phone, String name, String password) {
        ((TextView) a.findViewById(R.id.add_account_et_tel)).setText(phone);
        ((TextView) a.findViewById(R.id.add_account_et_name)).setText(name);
        if (password != null) {
            ((TextView) a.findViewById(R.id.add_account_et_mm)).setText(password);
        }
    }

    @Test
    public void aNewAccountNeedsItsPhoneNameAndAPasswordOfSixCharacters() throws Exception {
        loginMaster();
        AddAccountActivity add = start(AddAccountActivity.class);
        waitFor(() -> "master_02".equals(text(add, R.id.add_account_et_account)));
        // Each case fails one rule. A name of one space counts as empty. The password padded with
        // spaces trims to five characters, so it falls under the six-character minimum.
        String[][] cases = {
                {"", "赵六", "abc123", "请填写电话号码"},
                {"13811112222", " ", "abc123", "请填写姓名"},
                {"13811112222", "赵六", "", "请填写密码"},
                {"13811112222", "赵六", " abc12 ", "密码最少6位长度"},
        };
        for (String[] c : cases) {
            fill(add, c[0], c[1], c[2]);
            add.findViewById(R.id.common_title_tv_right_lay).performClick();
            assertEquals(c[3], toast());
        }
        // 重新获取帐号名：先清空，取回前不能提交
        add.findViewById(R.id.add_account_tv_getName).performClick();
        fill(add, "13811112222", "赵六", "abc123");
        add.findViewById(R.id.common_title_tv_right_lay).performClick();
        assertEquals("请重新获取用户名", toast());
        waitFor(() -> "master_02".equals(text(add, R.id.add_account_et_account)));
        assertFalse(add.isFinishing());
        // Nothing was created: the backend still holds its three starting accounts.
        assertEquals(3, backend.list("accounts").size());
    }
}
