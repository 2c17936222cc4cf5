package modulebase.net.manager;

import android.os.Handler;
import android.os.Looper;

import com.base.net.listener.RequestListener;
import com.common.json.JsonUtil;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;

import modulebase.net.config.AppUrls;
import modulebase.net.req.MBasePageReq;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBasePage;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Base of every request task. The constructor calls initRequest(), where the task builds its Req and
 * registers it with setRequest(); request() / request(key) then send it through the shared Retrofit
 * by calling request(Retrofit, key). Paged tasks (an MBasePageReq) also keep their page here.
 */
public abstract class BaseApiTask {
    public static final int PAGE_SIZE = 20;

    private static Retrofit retrofit;
    private static String retrofitUrl;
    private static OkHttpClient client;

    protected RequestListener listener;
    protected RequestHeader requestHeader = new RequestHeader();
    protected MBaseReq request;
    // The key request() sends unless setKey gave one: empty, as the listeners read it (their url).
    private String key = "";
    private Call<?> call;

    private int pageNo = 1;
    private int requestedPageNo = 1;
    private int lastPageNo;
    private MBasePage page;

    public BaseApiTask(RequestListener listener) {
        this.listener = listener;
        initRequest();
    }

    protected abstract void initRequest();

    protected abstract void request(Retrofit retrofit, String key);

    protected void setRequest(MBaseReq request) {
        this.request = request;
    }

    protected Map<String, String> getHeaders() {
        return requestHeader.getHeaders();
    }

    protected String createRandom() {
        return String.valueOf(100000 + new Random().nextInt(900000));
    }

    protected void setCall(Call<?> call) {
        this.call = call;
    }

    public void request() {
        request(key);
    }

    public void request(String key) {
        if (request instanceof MBasePageReq) {
            ((MBasePageReq) request).pageNo = pageNo;
            ((MBasePageReq) request).pageSize = PAGE_SIZE;
        }
        requestedPageNo = pageNo;
        request(getRetrofit(), key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    protected void reload() {
        resetPage();
        request();
    }

    /**
     * Called with a reply's page info before its rows reach the listener; the next request asks
     * for the page after it, or for the first page again once the last one is in.
     */
    public void setPage(MBasePage page) {
        this.page = page;
        lastPageNo = page != null && page.pageNo > 0 ? page.pageNo : requestedPageNo;
        pageNo = hasNextPage() ? lastPageNo + 1 : 1;
    }

    public void nextPage() {
        pageNo = lastPageNo + 1;
    }

    public void resetPage() {
        pageNo = 1;
    }

    public boolean isFirstPage() {
        return (lastPageNo > 0 ? lastPageNo : requestedPageNo) <= 1;
    }

    public boolean hasNextPage() {
        if (page == null) {
            return false;
        }
        int size = page.pageSize > 0 ? page.pageSize : PAGE_SIZE;
        return lastPageNo * size < page.total;
    }

    public int getTotalCount() {
        return page == null ? 0 : page.total;
    }

    private static synchronized Retrofit getRetrofit() {
        String url = AppUrls.getBaseUrl();
        if (retrofit == null || !url.equals(retrofitUrl)) {
            if (client == null) {
                client = new OkHttpClient();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(JacksonConverterFactory.create(JsonUtil.getMapper()))
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
            retrofitUrl = url;
        }
        return retrofit;
    }

    /**
     * Replies are handed to the listeners on the main thread.
     */
    static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
