package dranodor.net.manager.doc;

import com.base.net.listener.RequestListener;

import dranodor.net.manager.photos.PhotosManager;
import dranodor.net.req.card.DocViewAlbumsReq;
import dranodor.net.res.photos.MDocPhotosRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 查看一张相册照片
 */
public class PhotoUpdateManager extends BaseApiTask {
    private DocViewAlbumsReq req;

    public PhotoUpdateManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DocViewAlbumsReq();
        setRequest(req);
    }

    public void setPhotoId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PhotosManager.PhotosApi.class).photo(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<MDocPhotosRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                return response.body().obj;
            }
        });
    }
}
