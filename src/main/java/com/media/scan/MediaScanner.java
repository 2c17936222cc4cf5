/*
 * Scans the device media store for images, videos or both on a background thread, writes the rows
 * to the local database in batches of 50, groups images by parent directory and hands a folder
 * list to a single callback. scan() decides whether to start a ScanThread or replay the last
 * result. The thread builds the list, waits until the SQL executor is idle, then posts the list to
 * ResultHandler. ResultHandler stores it in folders, clears the scanning flag and calls
 * notifyCallback. The result puts the aggregate folder first when present, then the all-videos
 * folder, then image directories in no fixed order.
 */
package com.media.scan;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.media.config.entity.MediaEntity;
import com.media.store.DbExecutor;
import com.media.db.media.MediaDao;
import com.media.log.LogUtils;
import com.media.log.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaScanner {

    private static MediaScanner instance;

    /**
     * Column order matters: buildImageEntity reads each column by its index in this array; index 2
     * is DATE_ADDED, which is also the query's sort key.
     */
    private final String[] imageProjection = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.ImageColumns.ORIENTATION};

    /**
     * Read by index in buildVideoEntity; index 9 (TITLE) is the video sort key and index 10 is the
     * thumbnail path.
     */
    private final String[] videoProjection = {MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Thumbnails.DATA};

    /**
     * The no-argument Handler built in the field initializer binds to the Looper of the thread
     * that makes the first call, so scan results are delivered on that thread.
     */
    public static MediaScanner getInstance(){
        if(instance == null){
            instance = new MediaScanner();
        }
        return instance;
    }

    /**
     * True from the moment scan() starts a thread until ResultHandler receives its result; it
     * blocks overlapping scans.
     */
    private boolean scanning;
    /**
     * Image and video flags from the previous call, used to cancel the 30-second reuse window when
     * they change.
     */
    private boolean[] lastArgs = {false, false};
    /**
     * Wall-clock millis at which the last scan started, not finished; 0 forces the next scan to
     * run.
     */
    long lastScanTime;
    private ResultHandler resultHandler = new ResultHandler();

    /**
     * Last delivered folder list, replayed by notifyCallback when no new scan runs; it starts
     * empty.
     */
    List<FolderInfo> folders = new ArrayList<>();

    private MediaEntity buildImageEntity(Cursor cursor){
        MediaEntity entity = new MediaEntity();
        entity.filePathSource = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[0]));
        entity.imageName = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[1]));
        entity.fileTime = cursor.getLong(cursor.getColumnIndexOrThrow(imageProjection[2]));
        entity.fileId = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[3]));
        entity.folderName = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[4]));
        entity.mediaType = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[5]));
        entity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[6]));
        entity.folderId = cursor.getString(cursor.getColumnIndexOrThrow(imageProjection[7]));
        entity.imageAngle = cursor.getInt(cursor.getColumnIndexOrThrow(imageProjection[8]));

        // folderPath is the parent directory of DATA, so /sdcard/DCIM/a.jpg gives /sdcard/DCIM; a
        // null DATA leaves it null.
        File file = entity.filePathSource == null ? null : new File(entity.filePathSource);
        entity.folderPath = file == null ? null : file.getParent();
        return entity;
    }

    private MediaEntity buildVideoEntity(Cursor cursor){
        MediaEntity entity = new MediaEntity();
        entity.filePathSource = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[0]));
        entity.imageName = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[1]));
        entity.fileTime = cursor.getLong(cursor.getColumnIndexOrThrow(videoProjection[2]));
        entity.fileId = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[3]));
        entity.folderName = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[4]));
        entity.mediaType = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[5]));
        entity.fileSize = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[6]));
        entity.folderId = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[7]));
        entity.videoLength = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[8]));
        entity.videoTitle = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[9]));
        File file = entity.filePathSource == null ? null : new File(entity.filePathSource);
        entity.folderPath = file == null ? null : file.getParent();

        // An empty thumbnail column falls back to the video's own path, so videoThumbnails is
        // non-empty whenever DATA is.
        String videoThumbnails = cursor.getString(cursor.getColumnIndexOrThrow(videoProjection[10]));
        entity.videoThumbnails = TextUtils.isEmpty(videoThumbnails) ? entity.filePathSource : videoThumbnails;

        return entity;
    }

    /**
     * Runs on the scanner's Looper thread, not on ScanThread, so folders and scanning are only
     * updated there.
     */
    class ResultHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            scanning = false;

            // A null obj yields an empty list rather than null for the callback.
            List<FolderInfo> _folders = new ArrayList<>();
            if(msg.obj != null){
                _folders = (List<FolderInfo>) msg.obj;
            }

            int folders = _folders.size();
            // The first entry's count is logged as the file count; when the aggregate folder is
            // first, this is the total.
            int files = folders > 0 ? _folders.get(0).count : 0;
            LogUtils.log("数据写入完成_文件夹数量：" + folders + " 文件数量：" + files);

            MediaScanner.this.folders = _folders;
            notifyCallback();
        }
    }

    /**
     * Replays the stored folders; with no callback set, the result is only kept in folders.
     */
    private void notifyCallback(){
        if(callback == null){
            return;
        }
        callback.onFoldersScanned(folders);
    }

    /**
     * One scan pass. Its fields build up across queryImages and queryVideos, which run() calls in
     * that order before assembling the list; queryVideos reads the firstImagePath left by
     * queryImages.
     */
    class ScanThread extends Thread{

        private final MediaDao db;
        private Context context;
        private boolean scanImages;
        private boolean scanVideos;
        List<FolderInfo> resultFolders = new ArrayList<>();
        private FolderInfo videoFolder;
        int totalCount = 0;

        String firstImagePath;

        /**
         * clearTable runs here, on the caller's thread, before the thread starts inserting.
         */
        public ScanThread(Context context, boolean scanImages, boolean scanVideos){
            this.context = context;
            this.scanImages = scanImages;
            this.scanVideos = scanVideos;
            db = MediaDao.getInstance(context);
            db.clearTable();
        }

        private void queryImages(){

            // Rows come newest first (DATE_ADDED descending), so the first kept row becomes
            // firstImagePath and the first row seen in each directory becomes its cover.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null,
                    imageProjection[2]+" DESC");

            if (cursor == null){
                return;
            }
            int counts = cursor.getCount();
            // 文件数为0，结束。
            if(counts == 0) {
                cursor.close();
                return;
            }
            // Adds the raw row count before the empty-path and missing-file checks below, so
            // skipped rows still count toward the aggregate total.
            totalCount += counts;

            HashMap<String, FolderInfo> map = new HashMap<>();
            ArrayList<MediaEntity> entityList = new ArrayList<>();
            cursor.moveToFirst();
            // moveToFirst has already run, so a do-while reads the first row; continue jumps to
            // the moveToNext test, so a skipped row does not end the loop.
            do {
                MediaEntity entity = buildImageEntity(cursor);
                String filePath = entity.filePathSource;
                if(TextUtils.isEmpty(filePath)){
                    // 文件路径为空，过滤。
                    continue;
                }

                File file = new File(filePath);
                if(!file.exists()){
                    // 文件不存在，跳过。
                    LogUtils.log("文件不存在：" + filePath);
                    continue;
                }

                if (TextUtils.isEmpty(firstImagePath)) {
                    firstImagePath = filePath;
                }

                entity.fileType = 1;
                entityList.add(entity);

                String folderPath = entity.folderPath;
                // Directories are keyed by parent path, so two directories with the same display
                // name stay separate.
                FolderInfo folder = map.get(folderPath);

                if(folder == null){
                    folder = new FolderInfo();
                    folder.name = entity.folderName;
                    folder.path = folderPath;
                    folder.coverPath = entity.filePathSource;
                    folder.type = 1;
                }

                // Counts only rows that passed the checks; put on an existing key just stores the
                // same object again.
                folder.count++;
                map.put(folderPath, folder);

                // Flushes every 50 entities and starts a new list instead of clearing the old one,
                // so a list already passed to insertMedia is not altered.
                if(entityList.size() == 50) {
                    // 批量插入
                    db.insertMedia(entityList);
                    entityList = new ArrayList<>();
                }

            } while (cursor.moveToNext());
            cursor.close();

            // 最后一组插入
            if(entityList.size() > 0){
                db.insertMedia(entityList);
            }

            if (map.size() ==0){
                return;
            }

            // HashMap order is unspecified, so image folders follow the aggregate entries in no
            // fixed order.
            for (String key:map.keySet()){
                FolderInfo folderInfo = map.get(key);
                resultFolders.add(folderInfo);
            }
        }

        private void queryVideos(){
            Cursor  cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection,null, null,
                    videoProjection[9]);

            if (cursor == null){
                return;
            }
            int counts = cursor.getCount();
            // 文件数为0，结束。
            if(counts == 0) {
                cursor.close();
                return;
            }
            totalCount +=counts;

            String folderCover = "";

            ArrayList<MediaEntity> entityList = new ArrayList<>();
            // The cursor starts before the first row, so moveToNext both advances and tests for
            // the end.
            while (cursor.moveToNext()){
                MediaEntity entity = buildVideoEntity(cursor);
                entity.fileType = 2;
                // The all-videos cover is the first non-empty thumbnail in title order.
                if (TextUtils.isEmpty(folderCover)) {
                    folderCover = entity.videoThumbnails;
                }

                entityList.add(entity);

                if(entityList.size() == 50) {
                    // 批量插入
                    db.insertMedia(entityList);
                    entityList = new ArrayList<>();
                }
            }
            cursor.close();

            // 最后一组插入
            if(entityList.size() > 0){
                db.insertMedia(entityList);
            }

            // When no image was kept, the aggregate cover falls back to the video cover.
            if (TextUtils.isEmpty(firstImagePath)) {
                firstImagePath = folderCover;
            }

            videoFolder = new FolderInfo();
            videoFolder.type = 2;
            videoFolder.name = "所有视频";
            videoFolder.path = "所有视频";
            videoFolder.count = counts;
            videoFolder.coverPath = folderCover;
        }

        @Override
        public void run() {


            long startTime = System.currentTimeMillis();

            if(scanImages){
                queryImages();
            }
            if(scanVideos){
                queryVideos();
            }

            // Name of the aggregate folder; it stays empty when only videos are scanned, but in
            // that case no aggregate folder is built.
            String name = "";
            if (scanImages && scanVideos){
                name = "图片和视频";
            }
            if (scanImages && !scanVideos){
                name = "全部图片";
            }

            // The aggregate folder, type -1, is added only when images were requested. Its count
            // is totalCount, so with both types it covers images plus videos; 30 image rows and 5
            // videos give 35.
            if (totalCount>0 && scanImages) {
                FolderInfo allFolder = new FolderInfo();
                allFolder.type = -1;
                allFolder.name = name;
                allFolder.path = name;
                allFolder.count = totalCount;
                allFolder.coverPath  = firstImagePath;
                resultFolders.add(0, allFolder);
            }
            // Goes at index 1, right after the aggregate entry; when only videos were scanned the
            // list is empty and it becomes the only entry.
            if (videoFolder != null) {
                if (resultFolders.size()>0) {
                    resultFolders.add(1,videoFolder);
                } else {
                    resultFolders.add(videoFolder);
                }
            }


            // 等待sql队列里数据执行完毕
            DbExecutor dbThreadExecutor = DbExecutor.getInstance();
            // Polls every 100 ms until DbExecutor has no queued or running task, so the result is
            // posted only after work queued there has drained; an interrupt stops the wait and
            // posts anyway.
            while(true) {
                int queueCount = dbThreadExecutor.getQueueSize();
                int activeCount = dbThreadExecutor.getActiveCount2();
                try {
                    LogUtils.log("排队数：" + queueCount);
                    LogUtils.log("正在执行数：" + activeCount);
                    if(queueCount > 0 || activeCount > 0){
                        Thread.sleep(100);
                    }else{
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }

            long durationInterval = System.currentTimeMillis() - startTime;
            // formatDuration receives whole seconds, so 2500 ms becomes 2.
            LogUtils.log("耗时" + durationInterval + "毫秒，大约：" + TimeUtils.formatDuration(durationInterval / 1000));

            // Hands the list to ResultHandler's thread; the scan thread does not touch
            // resultFolders after this.
            Message message = new Message();
            message.what = 1;
            message.obj = resultFolders;
            resultHandler.sendMessage(message);
        }

    }

    /**
     * Results come through the callback, either replayed at once or when a background pass, new or
     * already running, finishes.
     */
    public void scan(Context context, boolean scanImages, boolean scanVideos){
        // Nothing was requested, so the stored folders are replayed without scanning.
        if(!scanImages && !scanVideos) {
            notifyCallback();
            return;
        }

        // Comparing the text forms is the same as comparing the booleans; any change resets
        // lastScanTime to 0 so the reuse window below cannot apply.
        if(!String.valueOf(lastArgs[0]).equals(String.valueOf(scanImages)) ||
                !String.valueOf(lastArgs[1]).equals(String.valueOf(scanVideos))){
            // scan参数变化，只能重新扫描。上次扫描时间重置为0
            lastScanTime = 0;
        }

        lastArgs = new boolean[]{scanImages, scanVideos};
        // Seconds since the last scan started. A call 12 s after a start replays the stored
        // folders, which may still be the older list if that scan has not finished.
        long scanInterval = (System.currentTimeMillis() - lastScanTime) / 1000;
        if(lastScanTime > 0 && scanInterval < 30){
            // 扫描间隔小于30s，不再扫描。返回上次的结果即可
            notifyCallback();
            return;
        }

        // A call past the 30 s window while the previous scan still runs is dropped; that scan's
        // result will reach the callback.
        if(scanning){
            // 正在扫描中就不重复扫描了。
            return;
        }

        scanning = true;
        // Stamped at start, so the 30 s window counts from when a scan begins.
        lastScanTime = System.currentTimeMillis();
        new ScanThread(context, scanImages, scanVideos).start();
    }

    /**
     * Single listener; setting a new one replaces the old one.
     */
    private ScanCallback callback;

    public interface ScanCallback{
        void onFoldersScanned(List<FolderInfo> folders);
    }

    public void setCallback(ScanCallback callback) {
        this.callback = callback;
    }
}
