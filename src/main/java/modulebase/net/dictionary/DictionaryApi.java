/*
 * Retrofit declaration of the dictionary query. It POSTs to the base URL with headers supplied by
 * the caller and a DictionaryListReq body, and answers with an MBaseResultObject of SysDictionary.
 */
package modulebase.net.dictionary;

import java.util.Map;

import modulebase.net.req.system.DictionaryListReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.system.SysDictionary;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DictionaryApi {
    @POST("./")
    Call<MBaseResultObject<SysDictionary>> queryDictionaries(@HeaderMap Map<String, String> header, @Body DictionaryListReq request);
}
