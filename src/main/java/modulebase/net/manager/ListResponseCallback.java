package modulebase.net.manager;

import com.library.base.thread.pool.ThreadPoolManager;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a gateway reply into the listener's onBack(what, obj, msg, key). Code "0" is success
 * (what 300, or what onSuccess maps it to; obj from parseResponse); "00000010", an invalid or
 * expired token, gives what -1302 as it is; any other code is a failure (what 301, or what
 * onFailed maps it to). msg, the server's message, goes to onFailed and to the listener.
 */
public class ListResponseCallback<T> implements Callback<T> {
    public static final String CODE_SUCCEED = "0";
    public static final String CODE_TOKEN_INVALID = "00000010";
    public static final int WHAT_SUCCEED = 300;
    public static final int WHAT_FAILED = 301;
    public static final int WHAT_TOKEN_INVALID = -1302;

    private final BaseApiTask task;
    private final Call<T> call;
    private String key;
    private String taskKey;

    public ListResponseCallback(BaseApiTask task, MBaseReq req) {
        this(task, null, req, null);
    }

    public ListResponseCallback(BaseApiTask task, MBaseReq req, String key) {
        this(task, null, req, key);
    }

    public ListResponseCallback(BaseApiTask task, Call<T> call) {
        this(task, call, null, null);
    }

    public ListResponseCallback(BaseApiTask task, Call<T> call, MBaseReq req) {
        this(task, call, req, null);
    }

    public ListResponseCallback(BaseApiTask task, Call<T> call, MBaseReq req, String key) {
        this.task = task;
        this.call = call;
        this.key = key;
    }

    public Object parseResponse(Response<T> response) {
        return response.body();
    }

    public int onSuccess(int what) {
        return what;
    }

    public int onFailed(int what, String msg) {
        return what;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (!response.isSuccessful() || body == null) {
            String msg = "服务器异常(" + response.code() + ")";
            onBack(onFailed(WHAT_FAILED, msg), null, msg);
            return;
        }
        String code = CODE_SUCCEED;
        String msg = null;
        if (body instanceof MBaseResult) {
            code = ((MBaseResult) body).code;
            msg = ((MBaseResult) body).msg;
        }
        if (CODE_TOKEN_INVALID.equals(code)) {
            onBack(WHAT_TOKEN_INVALID, null, msg);
            return;
        }
        if (!CODE_SUCCEED.equals(code)) {
            onBack(onFailed(WHAT_FAILED, msg), null, msg);
            return;
        }
        Object obj = parseResponse(response);
        onBack(onSuccess(WHAT_SUCCEED), obj, msg);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        String msg = "网络连接失败，请稍后重试";
        onBack(onFailed(WHAT_FAILED, msg), null, msg);
    }

    private void onBack(int what, Object obj, String msg) {
        if (task.listener == null) {
            return;
        }
        task.listener.onBack(what, obj, msg, key);
    }

    /**
     * The key the upload runs under on the thread pool; it also comes back to the listener.
     */
    public void setTaskKey(String key) {
        this.taskKey = key;
        this.key = key;
    }

    /**
     * Runs the call on the thread pool under the task key and hands the reply on like enqueue does.
     */
    public void startUpload(String filePath) {
        ThreadPoolManager.getInstance().submit(taskKey, new Runnable() {
            @Override
            public void run() {
                try {
                    final Response<T> response = call.execute();
                    new BaseApiTask.MainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(call, response);
                        }
                    });
                } catch (final Exception e) {
                    new BaseApiTask.MainThreadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(call, e);
                        }
                    });
                }
            }
        });
    }
}
