/*
 * Uploads one file as a multipart form together with the request's fields. It can also check or
 * cancel futures that ThreadPoolManager holds by key. initRequest makes a new UploadingBeanReq,
 * which a module setter then fills. setFile also has to run before request(Retrofit, String),
 * which reads the file and request.fileType. That method signs the request, builds the form parts
 * and gives the call to a ListResponseCallback keyed by the given key or the file path. That
 * callback's startUpload begins the transfer, and its parse step returns the body's obj.
 */
package modulebase.net.upload;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;
import com.library.base.thread.pool.ThreadPoolManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.loading.UploadingBeanReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.SignUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FileUploadTask extends BaseApiTask {

    private File file;
    private UploadingBeanReq request;

    public FileUploadTask(RequestListener progressListern) {
        super(progressListern);
    }

    //停止上传
    public void cancelUploads(List<String> params) {
        // A null or empty list does nothing. Ids with no registered future are skipped, and
        // cancel(true) may interrupt a running upload.
        if (params == null || params.size() == 0) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            String id = params.get(i);
            Future future = ThreadPoolManager.getInstance().getFuture(id);
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    //判断文件是否在上传
    public boolean isUploading(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // True only while a future exists for the key and is not done, so finished, cancelled or
        // unknown keys give false.
        Future future = ThreadPoolManager.getInstance().getFuture(key);
        return future != null && !future.isDone();
    }

    @Override
    protected void initRequest() {
        // Replaces the request every time, unlike the other tasks, so module settings made earlier
        // are lost when this runs again.
        request = new UploadingBeanReq();
        setRequest(request);
    }

    public void setFile(File file) {
        this.file = file;
    }

    //默认病例附件
    public void usePatModule() {
        request.module = "PAT";
        request.fileType = "IMAGE";
    }

    public void useAppointmentModule() {
        request.module = "APPOINTMENT";
        request.fileType = "IMAGE";
    }

    //检查单
    public void useMedicalModule() {
        request.module = "MEDICAL";
        request.fileType = "IMAGE";
    }

    //默认图文问诊附件
    public void setConsultInfoImage() {
        request.module = "CONSULT_INFO";
        request.fileType = "IMAGE";
    }

    //默认语音问诊附件
    public void setConsultInfoAudio() {
        request.module = "CONSULT_INFO";
        request.fileType = "AUDIO";
    }

    /**
     * Sets the same values as setConsultInfoImage.
     */
    public void setConsultInfoImageDefault() {
        request.module = "CONSULT_INFO";
        request.fileType = "IMAGE";
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        String fileName = file.getName();
        // An image name without .png or .jpg gets .png added, so photo.jpeg becomes
        // photo.jpeg.png; other file types keep their name.
        if ("IMAGE".equals(request.fileType)) {
            if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg"))
                fileName = fileName + ".png";
        }
        // The file goes into the form field "file" under that name, which may have been changed
        // above.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // A new random value for each call feeds both the random part and the signature, so this
        // line has to run before the sign is computed.
        request.random = createRandom();
        String shortVersion = AppInfo.getInstance().getVersionName();
        // The shared request header carries the app's version name.
        requestHeader.setVersion(shortVersion);

        RequestBody service = RequestBody.create(null, request.service);
        RequestBody version = RequestBody.create(null, request.version);
        RequestBody module = RequestBody.create(null, request.module);
        RequestBody fileType = RequestBody.create(null, request.fileType);
        // The randomY body holds the file name; request.random goes in its own part further down.
        RequestBody randomY = RequestBody.create(null, fileName);
        RequestBody spidY = RequestBody.create(null, request.spid);
        RequestBody oper = RequestBody.create(null, request.oper);
        RequestBody channel = RequestBody.create(null, request.channel);
        RequestBody random = RequestBody.create(null, request.random);
        HashMap<String, String> header = new HashMap<>();
        // The sign is the MD5 of a fixed string's MD5 followed by spid and the random value. It is
        // sent both as the sign header and as a form part.
        String signMD5 = SignUtil.md5(SignUtil.md5("SIGN_SALT_PLACEHOLDER") + request.spid + request.random);
        header.put("sign", signMD5);
        RequestBody sign = RequestBody.create(null, signMD5);
        FileUploadApi imageUploadApi = retrofit.create(FileUploadApi.class);
        Call<MBaseResultObject<AttaRes>> call = imageUploadApi.upload(header, service, version, module, fileType, randomY, spidY, oper, channel, random, sign, body);
        // Built from the task and the call only, with no request or key; the key is set separately
        // below.
        ListResponseCallback<MBaseResultObject<AttaRes>> callback = new ListResponseCallback<MBaseResultObject<AttaRes>>(this, call) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AttaRes>> response) {
                MBaseResultObject body = response.body();
                return body.obj;
            }

            @Override
            public int onSuccess(int i) {
                // Success and failure report the fixed codes 800 and 801 instead of the incoming
                // i.
                return super.onSuccess(200 * 4);
            }

            @Override
            public int onFailed(int i, String msg) {
                return super.onFailed(200 * 4 + 1, msg);
            }
        };
        String filePath = file.getAbsolutePath();
        // An empty key falls back to the file's absolute path as the task key.
        key = TextUtils.isEmpty(key) ? filePath : key;
        callback.setTaskKey(key);
        // Instead of being enqueued here, the upload is started by the callback with the file
        // path.
        callback.startUpload(filePath);
    }
}
