/*
 * Declares the two help calls, a list query and a details query. Both post their request object to
 * the base path "./" with the caller's header map and return results wrapped in MBaseResultObject.
 */
package maccount.net.help;

import java.util.Map;

import maccount.net.req.help.HelpDetailsReq;
import maccount.net.req.help.HelpReq;
import maccount.net.res.help.HelpDetailsRes;
import maccount.net.res.help.HelpRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HelpApi {
    @POST("./")
    Call<MBaseResultObject<HelpRes>> listHelp(@HeaderMap Map<String, String> params, @Body HelpReq body);

    @POST("./")
    Call<MBaseResultObject<HelpDetailsRes>> getHelpDetails(@HeaderMap Map<String, String> params, @Body HelpDetailsReq body);
}
