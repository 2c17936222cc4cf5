package modulebase.net.upload;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The one multipart request: the upload's fields as parts, then the file.
 */
public interface FileUploadApi {
    @Multipart
    @POST("./")
    Call<MBaseResultObject<AttaRes>> upload(@HeaderMap Map<String, String> header,
                                            @Part("service") RequestBody service,
                                            @Part("version") RequestBody version,
                                            @Part("module") RequestBody module,
                                            @Part("fileType") RequestBody fileType,
                                            @Part("randomY") RequestBody randomY,
                                            @Part("spidY") RequestBody spidY,
                                            @Part("oper") RequestBody oper,
                                            @Part("channel") RequestBody channel,
                                            @Part("random") RequestBody random,
                                            @Part("sign") RequestBody sign,
                                            @Part MultipartBody.Part file);
}
