package dranodor.net.manager.photos;

import com.base.net.listener.RequestListener;

import java.util.Map;

import dranodor.net.req.card.DocAlbumsReq;
import dranodor.net.req.card.DocViewAlbumsReq;
import dranodor.net.res.photos.MDocPhotosRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生相册（分页）
 */
public class PhotosManager extends BaseApiTask {
    private DocAlbumsReq req;

    public PhotosManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DocAlbumsReq();
        setRequest(req);
    }

    public void setDocId(String docId) {
        req.docId = docId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PhotosApi.class).photos(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<MDocPhotosRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                MBaseResultObject<MDocPhotosRes> body = response.body();
                setPage(body.page);
                return body.list;
            }
        });
    }

    public interface PhotosApi {
        //相册
        @POST("./")
        Call<MBaseResultObject<MDocPhotosRes>> photos(@HeaderMap Map<String, String> map, @Body DocAlbumsReq req);

        //一张照片
        @POST("./")
        Call<MBaseResultObject<MDocPhotosRes>> photo(@HeaderMap Map<String, String> map, @Body DocViewAlbumsReq req);
    }
}
