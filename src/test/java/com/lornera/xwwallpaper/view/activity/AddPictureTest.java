package com.lornera.xwwallpaper.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.lornera.xwwallpaper.AppTest;
import com.lornera.xwwallpaper.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AddPictureTest extends AppTest {

    private static File picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private JsonArray pics(int album) {
        return backend.find("albums", "id", album).getAsJsonArray("pics");
    }

    @Test
    public void picturesPickedAreUploadedIntoTheAlbum() throws Exception {
        File taken = picture("room.png");
        loginMaster();
        InfoFeedbackActivity host = FeedbackTest.open();
        RecyclerView albums = AlbumTest.albums(host, 2);
        click(albums, 0);
        AddPictureActivity add = next(host, AddPictureActivity.class);
        RecyclerView rows = list(add);
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());

        // 最后一格是“添加”：打开选图，选中拍的图
        ((ViewGroup) currentRow(rows, 0)).getChildAt(0).performClick();
        MultiImageSelectorActivity picker = next(add, MultiImageSelectorActivity.class);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
        int at = -1;
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (taken.getAbsolutePath().equals(files.getAdapter().getItem(i))) {
                at = i;
            }
        }
        assertTrue(at >= 0);
        files.performItemClick(null, at, at);
        ((ViewGroup) files.getParent()).getChildAt(2).performClick();
        back(add, picker);
        assertEquals(2, rows.getAdapter().getItemCount());

        add.findViewById(R.id.tv_add_pic_commit).performClick();
        waitFor(add::isFinishing);
        assertEquals("上传成功！", toast());
        assertEquals(1, pics(3).size());
        String url = pics(3).get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.matches("upload/\\d+\\.png"));
        File sent = new File(Environment.getExternalStorageDirectory(), "XWWallPaper/upload/0room.png");
        assertArrayEquals(Files.readAllBytes(sent.toPath()), backend.uploads.get(url.substring(7)));
        // 列表随广播刷新：图片数和封面
        waitFor(() -> "星城装饰材料商行(1)".equals(text(albums, 0, R.id.item_album_tv_coverName)));
    }

    @Test
    public void aPictureIsDeletedAndUploadingNoneAsksForOne() throws Exception {
        backend.find("albums", "id", 1).addProperty("examineStatus", "nopass");
        loginMaster();
        InfoFeedbackActivity host = FeedbackTest.open();
        click(AlbumTest.albums(host, 2), 1);
        AddPictureActivity add = next(host, AddPictureActivity.class);
        RecyclerView rows = list(add);
        idle();
        assertEquals(3, rows.getAdapter().getItemCount());
        currentRow(rows, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("删除成功！", toast());
        assertEquals(1, pics(1).size());
        assertEquals("img/green.png", pics(1).get(0).getAsJsonObject().get("url").getAsString());

        add.findViewById(R.id.tv_add_pic_commit).performClick();
        idle();
        assertEquals("请添加图片", toast());
    }
}
