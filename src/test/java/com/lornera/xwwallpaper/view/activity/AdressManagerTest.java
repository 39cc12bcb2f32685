/*
 * Covers the address book, reached from the settings and from the shopping cart, and checks both
 * the list rows and the addresses the backend stores. fill and save drive the edit screen, which
 * adds an address when opened from the add button and edits or deletes one when opened from a row.
 * When the cart starts the same list screen it acts as a picker: a row click finishes the screen
 * with the chosen address instead of opening the editor. The validation test checks that refused
 * input never reaches the backend.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;
import com.lornera.xwwallpaper.view.adress.SelectAdressActivity;
import com.lornera.xwwallpaper.view.adress.SelectAdressActivityTest;

import org.junit.Test;

public class AdressManagerTest extends AppTest {

    private AdressManagerActivity openList() throws Exception {
        loginMaster();
        SystemSettingActivity settings = start(SystemSettingActivity.class);
        settings.findViewById(R.id.system_setting_lay_adress_manager).performClick();
        AdressManagerActivity manager = next(settings, AdressManagerActivity.class);
        // Waits for the two rows the list loads for master; counting any earlier would race the
        // load.
        waitFor(() -> list(manager).getAdapter().getItemCount() == 2);
        return manager;
    }

    private JsonObject address(int id) {
        return backend.find("addresses", "id", id);
    }

    private void fill(AdressManagerEditActivity edit, String name, String phone, String detail) {
        ((EditText) edit.findViewById(R.id.edit_adress_et_receiver)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_adress_et_tel)).setText(phone);
        ((EditText) edit.findViewById(R.id.edit_adress_et_adress_detail)).setText(detail);
    }

    private void save(Activity edit) {
        // The save action is the right-hand part of the common title bar, and the same control
        // serves adding and editing.
        edit.findViewById(R.id.common_title_tv_right_lay).performClick();
    }

    @Test
    public void addEditMakeDefaultAndDeleteAnAddress() throws Exception {
        AdressManagerActivity manager = openList();
        assertEquals("联系人：张伟", text(list(manager), 0, R.id.item_adress_manager_tv_name));
        assertEquals("默认地址：", text(list(manager), 0, R.id.item_adress_manager_tv_isDefaultAdress));
        assertEquals("收获地址：", text(list(manager), 1, R.id.item_adress_manager_tv_isDefaultAdress));

        // 新增：地区 湖南省 → 长沙市 → 天心区
        manager.findViewById(R.id.adress_manager_tv_addAdress).performClick();
        AdressManagerEditActivity add = next(manager, AdressManagerEditActivity.class);
        fill(add, "王五", "13712345678", "体育西路1号");
        add.findViewById(R.id.edit_adress_lay_selectAdress).performClick();
        SelectAdressActivity picker = next(add, SelectAdressActivity.class);
        // The region is chosen one level at a time in the picker; the edit screen then shows the
        // three names joined by spaces.
        SelectAdressActivityTest.pick(picker, "湖南省", "长沙市", "天心区");
        back(add, picker);
        assertEquals("湖南省 长沙市 天心区", text(add, R.id.edit_adress_tv_adress));
        save(add);
        waitFor(add::isFinishing);
        assertEquals("添加成功！", toast());
        back(manager, add);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 3);
        // The new address is appended last in the backend list, and its stored address is the
        // region, a space, then the detail.
        JsonObject added = backend.list("addresses").get(backend.list("addresses").size() - 1).getAsJsonObject();
        assertEquals("湖南省 长沙市 天心区 体育西路1号", added.get("contractAddress").getAsString());
        assertFalse(added.get("default").getAsBoolean());

        // 编辑并设为默认：其余的不再默认
        click(list(manager), 2);
        AdressManagerEditActivity edit = next(manager, AdressManagerEditActivity.class);
        assertEquals("13712345678", text(edit, R.id.edit_adress_et_tel));
        ((EditText) edit.findViewById(R.id.edit_adress_et_tel)).setText("13700000000");
        ((EditText) edit.findViewById(R.id.edit_adress_et_adress_detail)).setText("湖南省 长沙市 天心区 体育西路1号 8#楼");
        ((CheckBox) edit.findViewById(R.id.edit_adress_checkbox)).setChecked(true);
        save(edit);
        waitFor(edit::isFinishing);
        assertEquals("修改成功！", toast());
        JsonObject changed = backend.find("addresses", "id", added.get("id").getAsInt());
        assertEquals("13700000000", changed.get("contractPhone").getAsString());
        assertEquals("湖南省 长沙市 天心区 体育西路1号 8#楼", changed.get("contractAddress").getAsString());
        assertTrue(changed.get("default").getAsBoolean());
        // Making one address the default clears the flag on the previous default, address 1.
        assertFalse(address(1).get("default").getAsBoolean());
        back(manager, edit);
        waitFor(() -> "默认地址：".equals(text(list(manager), 2, R.id.item_adress_manager_tv_isDefaultAdress)));
        assertEquals("收获地址：", text(list(manager), 0, R.id.item_adress_manager_tv_isDefaultAdress));

        // 删除
        click(list(manager), 1);
        AdressManagerEditActivity delete = next(manager, AdressManagerEditActivity.class);
        delete.findViewById(R.id.edit_adress_tv_delete).performClick();
        waitFor(delete::isFinishing);
        assertNull(address(2));
        back(manager, delete);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 2);
    }

    @Test
    public void theNoDataNoticeGoesOnceTheFirstAddressIsAdded() throws Exception {
        loginMaster();
        // Both addresses are removed before the screen starts, so its first load comes back empty
        // and shows the notice.
        backend.list("addresses").remove(address(1));
        backend.list("addresses").remove(address(2));
        AdressManagerActivity manager = start(AdressManagerActivity.class);
        waitFor(() -> manager.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        manager.findViewById(R.id.adress_manager_tv_addAdress).performClick();
        AdressManagerEditActivity add = next(manager, AdressManagerEditActivity.class);
        fill(add, "王五", "13712345678", "体育西路1号");
        save(add);
        waitFor(add::isFinishing);
        back(manager, add);
        waitFor(() -> list(manager).getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, manager.findViewById(R.id.tv_noData).getVisibility());
    }

    @Test
    public void theCartGetsTheAddressPickedForItsOrder() throws Exception {
        loginMaster();
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        TextView shown = cart.findViewById(R.id.shopping_cart_tv_adress);
        // The cart shows the default address with its region written without spaces and a single
        // space before the detail.
        waitFor(() -> "湖南省长沙市岳麓区 麓谷大道1号".equals(shown.getText().toString()));
        cart.findViewById(R.id.shopping_cart_lay_selectAdress).performClick();
        AdressManagerActivity picker = next(cart, AdressManagerActivity.class);
        waitFor(() -> list(picker).getAdapter().getItemCount() == 2);
        click(list(picker), 1);
        // When started from the cart, a row click finishes the picker at once and starts no
        // editor.
        assertTrue(picker.isFinishing());
        assertNull(shadowOf(picker).getNextStartedActivity());
        back(cart, picker);
        assertEquals("湖南省长沙市天心区 书院路9号", shown.getText().toString());
        assertEquals("李娜", text(cart, R.id.shopping_cart_tv_contractName));
        assertEquals("13800000002", text(cart, R.id.shopping_cart_tv_contractPhone));
    }

    @Test
    public void aMissingNameOrAMalformedPhoneIsRefusedWithItsToast() throws Exception {
        loginMaster();
        AdressManagerEditActivity add = start(AdressManagerEditActivity.class);
        // A name made only of a space counts as missing.
        fill(add, " ", "13712345678", "体育西路1号");
        save(add);
        assertEquals("请填写收货人", toast());
        // Too short, wrong first digit, and a letter in the number each get the same toast.
        // Validation runs synchronously on save, so toast is read without idling first.
        for (String phone : new String[]{"1371234567", "23712345678", "1271234567a"}) {
            fill(add, "王五", phone, "体育西路1号");
            save(add);
            assertEquals("手机号码格式不正确", toast());
        }
        idle();
        assertFalse(add.isFinishing());
        // None of the refused saves reached the backend, so the address count is unchanged at 3.
        assertEquals(3, backend.list("addresses").size());
    }
}
