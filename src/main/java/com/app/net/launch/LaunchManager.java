package com.app.net.launch;

import com.library.base.thread.pool.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import information.net.req.SysAdReq;
import information.net.res.SysAdSetting;
import modulebase.net.config.AppUrls;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.utile.other.AppConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 启动页广告：取启动页广告图存到启动页缓存，下次启动时显示；没有广告时删掉缓存
 */
public class LaunchManager extends BaseApiTask {
    private static LaunchManager instance;
    private SysAdReq req;

    private LaunchManager() {
        super(null);
    }

    public static synchronized LaunchManager getInstance() {
        if (instance == null) {
            instance = new LaunchManager();
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        req = new SysAdReq();
        req.userType = "PAT";
        req.adLayout = "LAUNCH";
        setRequest(req);
    }

    public void start() {
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(LaunchApi.class).launchAds(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<SysAdSetting>>(this, req, key) {
            @Override
            public Object parseResponse(retrofit2.Response<MBaseResultObject<SysAdSetting>> response) {
                List<SysAdSetting> ads = response.body().list;
                saveImage(ads == null || ads.isEmpty() ? null : ads.get(0).adUrl);
                return ads;
            }
        });
    }

    private void saveImage(final String adUrl) {
        final File file = new File(AppConfig.getLaunchCachePath());
        if (adUrl == null || adUrl.length() == 0) {
            file.delete();
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpUrl url = HttpUrl.get(AppUrls.getBaseUrl()).resolve(adUrl);
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    File temp = new File(file.getPath() + ".tmp");
                    try (FileOutputStream out = new FileOutputStream(temp)) {
                        out.write(response.body().bytes());
                    }
                    temp.renameTo(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    interface LaunchApi {
        @POST("./")
        Call<MBaseResultObject<SysAdSetting>> launchAds(@HeaderMap Map<String, String> map, @Body SysAdReq req);
    }
}
