/*
 * Drives the album picture upload screen end to end against the in-process backend. picture writes
 * a small PNG into DCIM so the image picker can list it. pick toggles files in that picker and
 * confirms them, and the tests then press commit and read the album's stored pics back through
 * pics and urls. partlyUploaded builds the failure state that the first two tests share: it resets
 * the backend as soon as the first upload lands, so a retry or a new selection can be checked
 * against what already went up. Each test logs in as master and reaches the screen through the
 * album tab of the feedback host.
 */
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

    /**
     * Writes an 8×8 ARGB bitmap compressed as PNG whatever the extension, so hall.jpg also holds
     * PNG bytes; mkdirs creates DCIM first because FileOutputStream does not create directories.
     */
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

    /** 最后一格是“添加”：打开选图，点选（或取消）这些图，确定 */
    private static void pick(AddPictureActivity add, File... toggled) throws Exception {
        // The add cell is the adapter's last position, so with n pictures already listed it sits
        // at index n; its first child takes the click.
        RecyclerView rows = list(add);
        ((ViewGroup) currentRow(rows, rows.getAdapter().getItemCount() - 1)).getChildAt(0).performClick();
        MultiImageSelectorActivity picker = next(add, MultiImageSelectorActivity.class);
        ListView files = find(picker.getWindow().getDecorView(), ListView.class);
        // The picker fills its list asynchronously, and matching paths before it has items would
        // fail the assertion below.
        waitFor(() -> files.getAdapter() != null && files.getAdapter().getCount() > 0);
        for (File file : toggled) {
            int at = -1;
            // The search has no break, so if a path were listed twice the later index would win;
            // at staying -1 means the file is not listed, and the assertion then fails with its
            // name.
            for (int i = 0; i < files.getAdapter().getCount(); i++) {
                if (file.getAbsolutePath().equals(files.getAdapter().getItem(i))) {
                    at = i;
                }
            }
            assertTrue(file.getName(), at >= 0);
            // Each item click toggles selection, so passing a file that is already selected
            // deselects it.
            files.performItemClick(null, at, at);
        }
        ((ViewGroup) files.getParent()).getChildAt(2).performClick();
        back(add, picker);
    }

    /** album 3's upload screen: hall.jpg uploaded, then room.png refused as the session expired; logged in again */
    private AddPictureActivity partlyUploaded() throws Exception {
        File hall = picture("hall.jpg");
        File room = picture("room.png");
        loginMaster();
        InfoFeedbackActivity host = FeedbackTest.open();
        click(AlbumTest.albums(host, 2), 0);
        AddPictureActivity add = next(host, AddPictureActivity.class);
        idle();
        pick(add, hall, room);
        add.findViewById(R.id.tv_add_pic_commit).performClick();
        // Polls every 10 ms until the first file of the commit reaches the backend, then resets it
        // at once, so the second upload of the same commit fails.
        while (backend.uploads.isEmpty()) {
            Thread.sleep(10);
        }
        backend.reset();
        waitFor(() -> "上传失败，请稍后重试".equals(toast()));
        loginMaster();
        return add;
    }

    private String urls(int album) {
        StringBuilder urls = new StringBuilder();
        // Joins the album's pic urls in stored order with commas, so two pics a and b give "a,b";
        // pics looks the album up again on each pass.
        for (int i = 0; i < pics(album).size(); i++) {
            urls.append(i > 0 ? "," : "").append(pics(album).get(i).getAsJsonObject().get("url").getAsString());
        }
        return urls.toString();
    }

    @Test
    public void committingAgainAfterAFailedUploadSendsOnlyTheUploadedPictures() throws Exception {
        AddPictureActivity add = partlyUploaded();
        add.findViewById(R.id.tv_add_pic_commit).performClick();
        waitFor(add::isFinishing);
        assertEquals("upload/5001.jpg,upload/5001.png", urls(3));
    }

    @Test
    public void aNewSelectionAfterAFailedUploadIsUploadedWhole() throws Exception {
        AddPictureActivity add = partlyUploaded();
        // Files already prepared for upload sit in this folder with an index prefix in pick order,
        // 0hall.jpg then 1room.png. Picking them again deselects them and desk.png is the only new
        // picture, hence 2 rows: desk plus the add cell.
        File upload = new File(Environment.getExternalStorageDirectory(), "XWWallPaper/upload");
        pick(add, new File(upload, "0hall.jpg"), new File(upload, "1room.png"), picture("desk.png"));
        assertEquals(2, list(add).getAdapter().getItemCount());
        add.findViewById(R.id.tv_add_pic_commit).performClick();
        waitFor(add::isFinishing);
        assertEquals("upload/5001.png", urls(3));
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
        // Before anything is picked, only the add cell is shown.
        assertEquals(1, rows.getAdapter().getItemCount());

        pick(add, taken);
        assertEquals(2, rows.getAdapter().getItemCount());

        add.findViewById(R.id.tv_add_pic_commit).performClick();
        waitFor(add::isFinishing);
        assertEquals("上传成功！", toast());
        assertEquals(1, pics(3).size());
        String url = pics(3).get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.matches("upload/\\d+\\.png"));
        File sent = new File(Environment.getExternalStorageDirectory(), "XWWallPaper/upload/0room.png");
        // substring(7) drops the seven characters of "upload/" to get the key the backend stored
        // the bytes under; those bytes must equal the prepared copy 0room.png in
        // XWWallPaper/upload.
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
        // Album 1 starts with two pictures plus the add cell.
        assertEquals(3, rows.getAdapter().getItemCount());
        currentRow(rows, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("删除成功！", toast());
        assertEquals(1, pics(1).size());
        assertEquals("img/green.png", pics(1).get(0).getAsJsonObject().get("url").getAsString());

        // After the deletion no new picture is pending, so commit is refused with a toast.
        add.findViewById(R.id.tv_add_pic_commit).performClick();
        idle();
        assertEquals("请添加图片", toast());
    }
}
