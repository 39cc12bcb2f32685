// STAND-IN for afinal's FinalBitmap (not served by any registry): keeps the config* settings and hands
// display() on to universal-image-loader, which the app's Application initialises;
// setExitTasksEarly(true) pauses the loader while a page is in the background and (false) resumes it.
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {
    private int loadingImage, loadfailImage;
    private int threadSize = 3;
    private String diskCachePath;
    private int diskCacheSize;

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        threadSize = size;
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
        return this;
    }

    public FinalBitmap configDiskCacheSize(int bytes) {
        diskCacheSize = bytes;
        return this;
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageOnFail(loadfailImage)
                .showImageForEmptyUri(loadfailImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        if (exitTasksEarly) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    /** the loader's caches are shared by the whole app and stay open */
    public void closeCache() {
    }
}
