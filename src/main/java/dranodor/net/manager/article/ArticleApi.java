package dranodor.net.manager.article;

import java.util.Map;

import dranodor.net.req.article.ArticleReq;
import dranodor.net.res.article.DocArticleDept;
import dranodor.net.res.article.DocArticlePlate;
import dranodor.net.res.article.DocArticleRes;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ArticleApi {

    //文章列表
    @POST("./")
    Call<MBaseResultObject<DocArticleRes>> articles(@HeaderMap Map<String, String> map, @Body ArticleReq req);

    //文章板块
    @POST("./")
    Call<MBaseResultObject<DocArticlePlate>> plate(@HeaderMap Map<String, String> map, @Body ArticleReq req);

    //文章详情
    @POST("./")
    Call<MBaseResultObject<DocArticleRes>> detail(@HeaderMap Map<String, String> map, @Body ArticleReq req);

    //有文章的科室
    @POST("./")
    Call<MBaseResultObject<DocArticleDept>> depts(@HeaderMap Map<String, String> map, @Body ArticleReq req);
}
