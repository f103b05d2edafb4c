package com.raltetix.news.qinghairb.requestnet;

import com.raltetix.news.qinghairb.bean.mine.SignUpIdResult;
import com.raltetix.news.qinghairb.bean.news.Article;
import com.raltetix.news.qinghairb.bean.news.CollectResult;
import com.raltetix.news.qinghairb.bean.news.LatestCommentsResult;
import com.raltetix.news.qinghairb.bean.news.NewsCommentResult;
import com.raltetix.news.qinghairb.bean.news.PraiseJsonResult;
import com.raltetix.news.qinghairb.bean.shop.GetServiceResult;
import com.raltetix.news.qinghairb.bean.shop.PayInfoResult;
import com.raltetix.news.qinghairb.bean.shop.PayZhiFuBaoResult;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The calls of the older web-page screens to their CMS (ApiClient.getApiService()): each takes the call's URL
 * and its parameters and answers once, as an Observable of the reply's JSON.
 */
public interface RxApiService {

    /** Collects an article, or takes the collect back (Article/PostCollection, Article/DeleteCollection). */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> postCollection(@Url String url, @FieldMap Map<String, Object> params);

    /** Whether the user has collected the article (Article/IsCollection). */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> isCollection(@Url String url, @FieldMap Map<String, Object> params);

    /** One article (Article/GetArticle: Id). */
    @GET
    Observable<Article> getArticle(@Url String url, @QueryMap Map<String, Object> params);

    /** Likes an article (Article/PostArticleZambia). */
    @FormUrlEncoded
    @POST
    Observable<PraiseJsonResult> postArticleZambia(@Url String url, @FieldMap Map<String, Object> params);

    /** Comments on an article or replies to a comment (Article/Comment). */
    @FormUrlEncoded
    @POST
    Observable<NewsCommentResult> postComment(@Url String url, @FieldMap Map<String, Object> params);

    /** A page of an article's comments (CommentApi/GetCommentList: id, Page, PageSize). */
    @GET
    Observable<LatestCommentsResult> getCommentList(@Url String url, @QueryMap Map<String, Object> params);

    /** The order of an activity sign-up that costs money (ActivityPay/GenerateOrders). */
    @FormUrlEncoded
    @POST
    Observable<SignUpIdResult> generateActivityOrder(@Url String url, @FieldMap Map<String, Object> params);

    /** The Alipay order string of an order (ActivityPay/PrePay, PayWay 1). */
    @FormUrlEncoded
    @POST
    Observable<PayZhiFuBaoResult> prePayAliPay(@Url String url, @FieldMap Map<String, Object> params);

    /** The WeChat pay request of an order (ActivityPay/PrePay, PayWay 2). */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResult> prePayWeChat(@Url String url, @FieldMap Map<String, Object> params);

    /** The merchant classifies of the travel shop (Merchant/Index). */
    @GET
    Observable<GetServiceResult> getMerchantIndex(@Url String url, @QueryMap Map<String, Object> params);
}
