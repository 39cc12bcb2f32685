/*
 * Exercises sub-account management: adding, editing, permissions, closing, reopening and password
 * reset. Assertions are made both on the list rows and on the backend's JSON record. auth posts a
 * login form straight to the local backend, so the effect on login can be checked by HTTP status
 * without the UI. confirm taps the latest snackbar's action, which the close and reset actions
 * wait for. permissions toggles dialog rows by their shown name and then saves.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.pull.PullRecycler;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AccountManagerTest extends AppTest {

    /** the stand-in's answer to a login, as LoginActivity sends it */
    static int auth(String user, String password) throws Exception {
        // Only the password is URL-encoded, so user names are expected to need no escaping. The
        // test reads the response code alone: 200 accepts the login and 403 refuses it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + standin.Backend.PORT + "/api/auth").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("username=" + user + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        return c.getResponseCode();
    }

    /**
     * Walks the view tree depth-first and collects every view with the given id, the root
     * included.
     */
    private static void views(View v, int id, List<View> into) {
        if (v.getId() == id) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), id, into);
        }
    }

    /** taps the action of the snackbar shown last, then lets it go */
    static void confirm(Activity a) {
        // Collects every snackbar action in the window and taps the last one found, which belongs
        // to the snackbar added last. Idling for 5 seconds afterwards lets that snackbar time out
        // and go away, so the next confirm does not find it.
        idle();
        List<View> actions = new ArrayList<>();
        views(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_action, actions);
        actions.get(actions.size() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Logs in as master and opens the account list. The list is ready once its single existing
     * sub-account row arrives.
     */
    private AccountManagerActivity openList() throws Exception {
        loginMaster();
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        settings.findViewById(R.id.system_setting_lay_account_manager).performClick();
        AccountManagerActivity manager = next(settings, AccountManagerActivity.class);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 1);
        return manager;
    }

    private static void tap(RecyclerView list, int row, int id) {
        currentRow(list, row).findViewById(id).performClick();
    }

    /** the permission dialog's rows tapped by name, then saved */
    private static void permissions(AppCompatDialog dialog, String... names) {
        // Each tap toggles a row, so a name that is already selected becomes deselected. The
        // dialog stays open with its toggled state if the save fails.
        RecyclerView rows = dialog.findViewById(R.id.dialog_recyclerView);
        for (String name : names) {
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (name.equals(text(rows, i, R.id.item_permission_tv_name))) {
                    click(rows, i);
                }
            }
        }
        dialog.findViewById(R.id.dialog_permission_tv_save).performClick();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addEditAndGiveASubAccountItsPermissions() throws Exception {
        // The backend hands out the next free account name, here master_02, and a new sub-account
        // starts with a permission value of 0.
        AccountManagerActivity manager = openList();
        assertEquals("master_01", text(list(manager), 0, R.id.item_account_tv_name));
        assertEquals("激活", text(list(manager), 0, R.id.item_account_tv_status));

        // 新增：帐号名由后台生成
        manager.findViewById(R.id.common_title_btn_right_iv).performClick();
        AddAccountActivity add = next(manager, AddAccountActivity.class);
        TextView name = add.findViewById(R.id.add_account_et_account);
        waitFor(() -> "master_02".equals(name.getText().toString()));
        AddAccountTest.fill(add, "13811112222", "赵六", "abc123");
        add.findViewById(R.id.common_title_tv_right_lay).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功", toast());
        // sub is the backend's live record object, so the later checks on phone, realName and
        // accountLimit read each change without a fresh lookup.
        JsonObject sub = backend.find("accounts", "accountName", "master_02");
        assertEquals("sub", sub.get("accountType").getAsString());
        assertEquals(0, sub.get("accountLimit").getAsInt());
        back(manager, add);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 2);
        assertEquals(200, auth("master_02", "abc123"));

        // 编辑电话和姓名
        click(list(manager), 1);
        tap(list(manager), 1, R.id.item_account_manager_lay_edit);
        AddAccountActivity edit = next(manager, AddAccountActivity.class);
        assertEquals("master_02", text(edit, R.id.add_account_et_account));
        AddAccountTest.fill(edit, "13833334444", "赵六六", null);
        edit.findViewById(R.id.common_title_tv_right_lay).performClick();
        waitFor(edit::isFinishing);
        assertEquals("13833334444", sub.get("phone").getAsString());
        assertEquals("赵六六", sub.get("realName").getAsString());
        back(manager, edit);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 2
                && "13833334444".equals(text(list(manager), 1, R.id.item_account_tv_phone)));

        // 权限：看价格和下订单；子帐号登录后的界面按所存的权限（购物车的下单按钮）
        login("master_02", "abc123");
        assertEquals(View.GONE, start(ShoppingCartActivity.class).findViewById(R.id.shopping_cart_tv_commitOrder).getVisibility());
        loginMaster();
        tap(list(manager), 1, R.id.item_account_manager_lay_permission);
        permissions((AppCompatDialog) ShadowDialog.getLatestDialog(), "查看价格", "新增订单");
        waitFor(() -> "权限修改成功".equals(toast()));
        // The next test stores 32768 when only 查看价格 is chosen. The sum therefore shows that 新增订单
        // adds 4096, and the order button now appears.
        assertEquals(32768 + 4096, sub.get("accountLimit").getAsInt());
        login("master_02", "abc123");
        assertEquals(View.VISIBLE, start(ShoppingCartActivity.class).findViewById(R.id.shopping_cart_tv_commitOrder).getVisibility());
    }

    @Test
    public void theDialogStartsFromTheStoredBitsAndSavesOnlyTheLastChoice() throws Exception {
        AccountManagerActivity manager = openList();
        JsonObject sub = backend.find("accounts", "accountName", "master_01");
        tap(list(manager), 0, R.id.item_account_manager_lay_permission);
        AppCompatDialog dialog = (AppCompatDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.dialog_recyclerView);
        // The dialog opens from the stored value, with only the third row, 新增订单, selected.
        String[] names = {"查看价格", "申请版本", "新增订单"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rows, i, R.id.item_permission_tv_name));
            assertEquals(i == 2, currentRow(rows, i).findViewById(R.id.item_permission_iv_isSelect).isSelected());
        }
        // 保存失败（帐号此时不在）后改选再存：只存最后所选
        backend.list("accounts").remove(sub);
        permissions(dialog, "新增订单", "申请版本");
        waitFor(() -> "没有这条记录".equals(toast()));
        backend.list("accounts").add(sub);
        permissions(dialog, "申请版本", "查看价格");
        waitFor(() -> "权限修改成功".equals(toast()));
        assertEquals(32768, sub.get("accountLimit").getAsInt());
        // The list row shows one tag per granted permission, so only the price tag is visible.
        View row = currentRow(list(manager), 0);
        assertTrue(shown(row, R.id.item_account_tv_lookPrice));
        assertTrue(!shown(row, R.id.item_account_tv_applyVersion) && !shown(row, R.id.item_account_tv_applyRebate));
    }

    @Test
    public void aClosedAccountCannotLogInAndAResetPasswordIsTheNewOne() throws Exception {
        AccountManagerActivity manager = openList();
        JsonObject sub = backend.find("accounts", "accountName", "master_01");

        // The same button closes and reopens the account, and each action waits on confirm. While
        // the state is disabled, login returns 403 and the button reads 打开账号.
        tap(list(manager), 0, R.id.item_account_manager_lay_closeAccount);
        confirm(manager);
        waitFor(() -> "失效".equals(text(list(manager), 0, R.id.item_account_tv_status)));
        assertEquals("disabled", sub.get("state").getAsString());
        assertEquals("打开账号", text(list(manager), 0, R.id.item_account_manager_tv_closeAccount));
        assertEquals(403, auth("master_01", "123456"));

        tap(list(manager), 0, R.id.item_account_manager_lay_closeAccount);
        confirm(manager);
        waitFor(() -> "激活".equals(text(list(manager), 0, R.id.item_account_tv_status)));
        assertEquals(200, auth("master_01", "123456"));

        // The reset password is only shown in the toast. It is cut out after the fixed prefix and
        // must equal the stored password, and only it logs in afterwards.
        tap(list(manager), 0, R.id.item_account_manager_lay_resetPsd);
        confirm(manager);
        waitFor(() -> String.valueOf(toast()).startsWith("重置成功，新密码为："));
        String password = toast().substring("重置成功，新密码为：".length());
        assertEquals(sub.get("password").getAsString(), password);
        assertEquals(403, auth("master_01", "123456"));
        assertEquals(200, auth("master_01", password));
    }

    @Test
    public void theNoDataTextAndTheRowsFollowEachReload() throws Exception {
        // This user has no sub-accounts, so the list starts with the no-data text visible.
        login("jiangnan", "654321");
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        settings.findViewById(R.id.system_setting_lay_account_manager).performClick();
        AccountManagerActivity manager = next(settings, AccountManagerActivity.class);
        View noData = manager.findViewById(R.id.tv_noData);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);

        // the first sub-account: the list has a row and no "no data" over it
        manager.findViewById(R.id.common_title_btn_right_iv).performClick();
        AddAccountActivity add = next(manager, AddAccountActivity.class);
        waitFor(() -> "jiangnan_01".equals(text(add, R.id.add_account_et_account)));
        AddAccountTest.fill(add, "13811112222", "赵六", "abc123");
        add.findViewById(R.id.common_title_tv_right_lay).performClick();
        waitFor(add::isFinishing);
        back(manager, add);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, noData.getVisibility());

        // gone on the backend: a pull to refresh leaves no old row
        backend.list("accounts").remove(backend.find("accounts", "accountName", "jiangnan_01"));
        ((PullRecycler) manager.findViewById(R.id.mPullRecycler)).onRefresh();
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, list(manager).getChildCount());
    }
}
