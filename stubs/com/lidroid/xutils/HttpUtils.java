// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves as a jar. Written
// from the app's callers: a real download over HttpURLConnection on a background thread, with the
// callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files.
 */
public class HttpUtils {

    private static final String SDCARD = "/sdcard/";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into target. With autoResume an existing target is continued with a Range
     * request; with autoRename the file takes the name the server gives in Content-Disposition.
     */
    public void download(final String url, String target, final boolean autoResume, final boolean autoRename,
            final RequestCallBack<File> callBack) {
        // "/sdcard/" is where the primary external storage is mounted on a device. Mapping it to
        // Environment.getExternalStorageDirectory() names the same place there, and a directory
        // that exists on a host (Robolectric) where /sdcard does not.
        final File file = target.startsWith(SDCARD)
                ? new File(Environment.getExternalStorageDirectory(), target.substring(SDCARD.length()))
                : new File(target);
        callBack.onStart();
        // Each download gets its own thread and nothing is returned to cancel it with, unlike
        // xUtils, where download returns an HttpHandler and requests share a thread pool.
        new Thread("HttpUtils.download") {
            @Override
            public void run() {
                try {
                    final File result = fetch(url, file, autoResume, autoRename, callBack);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(result));
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private File fetch(String url, File file, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) throws Exception {
        long start = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            final long total = conn.getContentLength() < 0 ? -1 : conn.getContentLength() + (append ? start : 0);
            long current = append ? start : 0;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buf = new byte[8192];
                long reported = 0;
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                    current += n;
                    if (System.currentTimeMillis() - reported >= 1000) {
                        reported = System.currentTimeMillis();
                        postLoading(callBack, total, current);
                    }
                }
                postLoading(callBack, total, current);
            } finally {
                out.close();
                in.close();
            }
            String disposition = conn.getHeaderField("Content-Disposition");
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (autoRename && at >= 0) {
                String name = new File(disposition.substring(at + 9).replace("\"", "").trim()).getName();
                File renamed = new File(file.getParentFile(), name);
                if (name.length() > 0 && file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    private void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }
}
