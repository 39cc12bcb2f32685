package com.lornera.xwwallpaper.common;

import android.graphics.Bitmap;
import android.os.Environment;

import com.lornera.elementlib.common.LogTool;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SD 卡文件工具
 */
public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 在 SD 卡根目录下创建目录（dir 可以以 / 开头）
     */
    public static File creatSDDir(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        file.mkdirs();
        return file;
    }

    /**
     * 把图片压缩为 JPEG 写入 file
     */
    public static void writeToSDFromBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            LogTool.e(TAG, e);
        }
    }
}
