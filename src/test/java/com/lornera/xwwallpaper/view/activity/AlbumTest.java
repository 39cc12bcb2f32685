/*
 * Exercises the album grid on the second tab of the feedback host. There a dialog creates or edits
 * an album, and a warning dialog confirms deletion. albums is also used by AddPictureTest: it
 * selects the tab, finds the my-pictures fragment and waits for a given row count. dialog waits
 * for the album dialog to appear, and fill types into it, optionally picks a version and presses
 * save, so each check that follows reads the toast or the backend after that click.
 */
package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AlbumTest extends AppTest {

    /** the "my pictures" tab of InfoFeedbackActivity, opened from the settings, with its albums loaded */
    static RecyclerView albums(InfoFeedbackActivity host, int count) throws Exception {
        ((TabLayout) host.findViewById(R.id.tablayout)).getTabAt(1).select();
        idle();
        Fragment mine = null;
        // Keeps the last matching fragment; if none matches, mine stays null and the getView call
        // fails the test.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof SceneEffectPicChildMyFragment) {
                mine = f;
            }
        }
        RecyclerView rows = recycler(mine.getView());
        waitFor(() -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    /** the album dialog, once the versions have come */
    private static AppCompatDialog dialog() throws Exception {
        // The dialog opens only after the versions load, so until then the latest dialog may be
        // another one or not yet showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppCompatDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AppCompatDialog) ShadowDialog.getLatestDialog();
    }

    private static void fill(AppCompatDialog dialog, String name, String version, String description) {
        ((TextView) dialog.findViewById(R.id.name)).setText(name);
        // A null version leaves the version unchosen, which the validation test relies on.
        if (version != null) {
            FeedbackTest.choose(dialog.findViewById(R.id.dialog_add_album_tv_version_num), version);
        }
        ((TextView) dialog.findViewById(R.id.dialog_add_album_tv_goods_num)).setText(description);
        dialog.findViewById(R.id.dialog_permission_tv_save).performClick();
    }

    @Test
    public void createEditAndDeleteAnAlbum() throws Exception {
        // Album 1 starts as nopass; after the edit below it must read noapproved.
        backend.find("albums", "id", 1).addProperty("examineStatus", "nopass");
        loginMaster();
        InfoFeedbackActivity host = FeedbackTest.open();
        RecyclerView rows = albums(host, 2);
        assertEquals("书房效果", text(rows, 0, R.id.item_album_tv_type_name));
        assertEquals("星城装饰材料商行(2)", text(rows, 1, R.id.item_album_tv_coverName));
        assertEquals("清风米白客厅实景", text(rows, 1, R.id.item_album_tv_version));

        // 新建：版本为本公司已开通的
        host.findViewById(R.id.scene_effect_picture_iv_addAlbum).performClick();
        fill(dialog(), "餐厅效果", "星河 儿童星空", "星河深蓝餐厅");
        // A new album goes to row 0 with zero pictures, so the two older albums move down to rows
        // 1 and 2.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("创建成功！", toast());
        assertEquals("餐厅效果", text(rows, 0, R.id.item_album_tv_type_name));
        assertEquals("星城装饰材料商行(0)", text(rows, 0, R.id.item_album_tv_coverName));
        JsonObject album = backend.find("albums", "picName", "餐厅效果");
        // The chosen version is stored as categoryId 103, and a new album starts as noapproved.
        assertEquals(103, album.get("categoryId").getAsInt());
        assertEquals("noapproved", album.get("examineStatus").getAsString());

        // 编辑名称和描述：退回的回到待审核
        currentRow(rows, 2).findViewById(R.id.item_album_iv_edit).performClick();
        AppCompatDialog edit = dialog();
        assertEquals("客厅效果", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        fill(edit, "客厅实景", "清风 简约条纹", "清风米白客厅");
        waitFor(() -> "客厅实景".equals(text(rows, 2, R.id.item_album_tv_type_name)));
        assertEquals("修改成功！", toast());
        assertEquals("清风米白客厅", backend.find("albums", "id", 1).get("description").getAsString());
        assertEquals("noapproved", backend.find("albums", "id", 1).get("examineStatus").getAsString());

        // 删除：先确认
        currentRow(rows, 1).findViewById(R.id.item_album_iv_delete).performClick();
        AppCompatDialog warn = (AppCompatDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除名为\"书房效果\"的相册吗？",
                ((TextView) warn.findViewById(R.id.dialog_warn_tv_tip)).getText().toString());
        warn.findViewById(R.id.dialog_warn_tv_sure).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("删除成功！", toast());
        assertNull(backend.find("albums", "id", 3));
    }

    @Test
    public void anAlbumNeedsItsNameVersionAndDescription() throws Exception {
        loginMaster();
        InfoFeedbackActivity host = FeedbackTest.open();
        RecyclerView rows = albums(host, 2);
        host.findViewById(R.id.scene_effect_picture_iv_addAlbum).performClick();
        AppCompatDialog dialog = dialog();
        // The checks run in the order name, version, description: each call fills one more field
        // and expects the next toast.
        fill(dialog, "", null, "描述");
        assertEquals("请填写图集名称", toast());
        fill(dialog, "名称", null, "描述");
        assertEquals("请选择版本号", toast());
        fill(dialog, "名称", "锦绣 中式花卉", "");
        assertEquals("请填写图集描述", toast());
        // 编辑时版本要重新选
        dialog.dismiss();
        currentRow(rows, 0).findViewById(R.id.item_album_iv_edit).performClick();
        // Editing an existing album still requires a version to be chosen again.
        fill(dialog(), "名称", null, "描述");
        assertEquals("请选择版本号", toast());
        idle();
        // None of the refused saves reached the backend, which keeps its 3 albums.
        assertEquals(3, backend.list("albums").size());
    }
}
