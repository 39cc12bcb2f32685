// STAND-IN for afinal's FinalHttp (not served by any registry): download() fetches a URL into a file
// on a background thread and reports to the AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Saves url into target, overwriting it (isResume is accepted and not used). */
    public void download(final String url, final String target, boolean isResume, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                int status = 0;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new Exception(status + " " + conn.getResponseMessage());
                    }
                    final long total = conn.getContentLength();
                    long done = 0;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                        }
                    } finally {
                        conn.disconnect();
                    }
                    final long current = done;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, current);
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    final int errorNo = status;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
