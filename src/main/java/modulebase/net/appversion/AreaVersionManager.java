/*
 * Keeps the local area database in step with the server, checking at most once per calendar day
 * while data exists. checkAreaVersion either ends at once with tag 777 or fetches the remote
 * version (tags 132/133). If that version differs from the stored one, or the database is empty,
 * the area list is fetched (tags 122/123). Provinces are then saved on a pool thread. A Handler
 * message brings control back to report 777. On 777 the day and version are recorded, and 777 or
 * 778 is forwarded to the caller's listener.
 */
package modulebase.net.appversion;

import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.List;

import modulebase.db.area.table.AreaRepository;
import modulebase.net.res.area.ProvinceRes;
import modulebase.utile.other.PrefsStore;

import com.library.baseui.utile.time.DateUtil;
import com.base.net.listener.RequestListener;
import com.library.base.thread.pool.ThreadPoolManager;

public class AreaVersionManager {
    private RequestListener listener;
    /**
     * Set from the version response and written to file once the flow ends with 777, so the next
     * check can compare against it.
     */
    private String remoteVersion;

    private AreaCallback callback = new AreaCallback();
    /**
     * The Handler is created with no arguments, so it binds to the looper of the thread that
     * builds this manager; the final onResult after saving runs there.
     */
    private ReloadHandler handler = new ReloadHandler();

    private AreaVersionRequest areaVersionTask;//版本监测
    private AreaListRequest areaListTask;//区域列表请求

    public AreaVersionManager(RequestListener listener) {
        this.listener = listener;
    }

    /**
     * 有本地地址数据，且今天已经检查更新过，不进行检查地址库更新操作
     * 无本地地址数据，重新拉取更新地址库信息
     */
    public void checkAreaVersion() {
        boolean isEmptyArea = AreaRepository.countProvinces() == 0;//数据库无区域数据
        if (isEmptyArea) {
            fetchAreaVersion();
        } else {
            String time = PrefsStore.getFromPrefs(PrefsStore.keyAddrCheckTime);
            String todayStr = DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT);

            // Both sides use the same DATE_FORMAT, so the string comparison means "already checked
            // today".
            if (todayStr.equals(time)) {
                onResult(777, null, "", "");
            } else {
                fetchAreaVersion();
            }
        }
    }

    private void fetchAreaVersion() {
        if (areaVersionTask == null) {
            areaVersionTask = new AreaVersionRequest(callback);
        }
        areaVersionTask.request();
    }

    private void fetchAreaList() {
        if (areaListTask == null) {
            areaListTask = new AreaListRequest(callback);
        }
        areaListTask.request();
    }

    public void cancel() {
        if (areaVersionTask != null) {
            areaVersionTask.cancelRequest();
        }
        if (areaListTask != null) {
            areaListTask.cancelRequest();
        }
    }

    /**
     * Tag 777 is success and 778 is failure. Only success records today's date and the remote
     * version, so a failed check is retried on the next call the same day.
     */
    private void onResult(int tag, Object data, String msg, String rspCode) {
        if (tag == 777) {
            String todayStr = DateUtil.formatDate(new Date(), DateUtil.DATE_FORMAT);
            PrefsStore.saveToPrefs(PrefsStore.keyAddrCheckTime, todayStr);
            PrefsStore.writeObjectToFile(remoteVersion, PrefsStore.keyAddrVersions);
        }
        if (listener == null) return;
        listener.onBack(tag, data, msg, rspCode);
    }

    class AreaCallback implements RequestListener {

        @Override
        public void onBack(int tag, Object data, String msg, String rspCode) {
            switch (tag) {
                case 122:
                    List<ProvinceRes> areaList = (List<ProvinceRes>) data;
                    //插入新数据并重新加载区域列表
                    ThreadPoolManager.getInstance().execute(new SaveProvincesTask(areaList));
                    break;
                case 123:
                    onResult(778, null, msg, rspCode);
                    break;
                case 132:
                    remoteVersion = (String) data;
                    // A null version becomes "" so the equals call below cannot throw; it also
                    // differs from any non-empty stored version, which forces a list fetch.
                    if (remoteVersion == null) remoteVersion = "";
                    String localVersion = (String) PrefsStore.readObjectFromFile(PrefsStore.keyAddrVersions);
                    // An empty database forces a refetch even when the versions match, which
                    // repairs an earlier save that wrote nothing.
                    if (!remoteVersion.equals(localVersion) || AreaRepository.countProvinces() == 0) {
                        fetchAreaList();
                    } else {
                        onResult(777, null, "", "");
                    }
                    break;
                case 133:
                    onResult(778, null, msg, rspCode);
                    break;
            }
        }

        @Override
        public void onBackProgress(int tag, String msg, String rspCode, long total, long sofar) {

        }
    }

    // 保存地址库信息task
    class SaveProvincesTask implements Runnable {
        List<ProvinceRes> provinces;

        public SaveProvincesTask(List<ProvinceRes> provinces) {
            this.provinces = provinces;
        }

        @Override
        public void run() {
            // An empty or null list skips the save, but the handler message still goes out so the
            // flow always ends with 777.
            if (provinces != null && provinces.size() > 0) {
                AreaRepository.saveAreas(provinces);
            }
            handler.sendEmptyMessage(1);
        }
    }

    class ReloadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            onResult(777, null, "", "");
        }
    }
}
