/*
 * Fetches a remote image into Glide's download cache on a pooled worker thread, can copy the file
 * to a path the caller chooses, and reports the result through DownloadCallback. Each request gets
 * its own DownloadHandler, which is both the Runnable given to ThreadPoolManager and the Handler
 * that carries the result back. It is created inside download, so the callback runs on the thread
 * that called download, and that thread needs a Looper.
 */
package modulebase.utile.image;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.library.base.thread.pool.ThreadPoolManager;

import java.io.File;
import java.util.concurrent.ExecutionException;

import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.StorageUtil;

/**
 * 图片下载类
 */
public class ImageDownloader {

    private static ImageDownloader instance;

    public static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }

        return instance;
    }

    /**
     * 下载图片，不另存到本地路径
     */
    public void download(String url, DownloadCallback listener) {
        // An empty savePath means the file stays only where Glide stored it.
        download(ModuleApplication.appContext, url, "", listener);
    }

    /**
     * 下载图片
     *
     * @param savePath 下载的本地路径，含有文件名
     * @param context  上下文
     * @param url      图片的远程地址
     */
    public void download(Context context, String url, String savePath) {
        download(context, url, savePath, null);
    }

    /**
     * 下载图片
     *
     * @param savePath 下载的本地路径，含有文件名
     * @param context  上下文
     * @param url      图片的远程地址
     */
    public void download(Context context, String url, String savePath, DownloadCallback listener) {
        // A null or empty URL reports code 1 at once, on the caller's thread, with a null file,
        // and nothing is queued.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onComplete(1, url, null);
            }
        }else {
            //使用回调来回传下载状态和文件
            DownloadHandler handler = new DownloadHandler(context, url, savePath, listener);
            //使用线程池来执行下载操作
            ThreadPoolManager.getInstance().execute(handler);
        }
        
    }

    private class DownloadHandler extends Handler implements Runnable {
        private File file;
        private Context context;
        private String source;
        private String savePath;
        private DownloadCallback listener;

        public DownloadHandler(Context context, String source, String savePath, DownloadCallback listener) {
            this.source = source;
            this.context = context;
            this.savePath = savePath;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                // get() blocks the worker until Glide has the original-size file and returns its
                // location in Glide's cache.
                file = Glide.with(context)
                        .load(source)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
                if (!TextUtils.isEmpty(savePath)) {
                    // file keeps pointing at Glide's cached copy, so the callback receives that
                    // file and not savePath.
                    StorageUtil.copyFile(file, new File(savePath));
                }
                // file is assigned before the message is sent. On the failure paths it may still
                // be null.
                sendEmptyMessage(0);
                AppLog.logWithTag("下载成功", "保存路径：" + savePath + " 下载路径：" + file.getAbsolutePath());
            } catch (InterruptedException e) {
                e.printStackTrace();
                AppLog.logWithTag("下载失败1", e.getMessage());
                sendEmptyMessage(1);
            } catch (ExecutionException e) {
                e.printStackTrace();
                AppLog.logWithTag("下载失败2", e.getMessage());
                sendEmptyMessage(1);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // With no listener the result is dropped.
            if (listener == null) {
                return;
            }
            
            switch (msg.what) {
                case 0:
                    listener.onComplete(0, source, file);
                    break;
                case 1:
                    listener.onComplete(1, source, file);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下载回调接口，在下载结束时执行
     */
    public interface DownloadCallback {
        /**
         * resultCode is 0 on success and 1 on failure; file is Glide's cached file, or null when
         * nothing was downloaded.
         */
        public void onComplete(int resultCode, String url, File file);
    }

}
