/*
 * Declares the calls as Retrofit methods that differ in what goes with the URL: nothing more, a
 * query map, header values, a form, a JSON body, or multipart parts. Every method returns a Call
 * that the caller must execute or enqueue, and each carries the User-Agent the caller passes.
 */
package com.raltetix.news.qinghairb.network.http.api;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The back end's HTTP operations. Each takes the request URL (its query carries the parameters
 * where no map is given); ApiFactory's client sends it to ServerConfig's server. The first argument
 * is the request digest from StringUtils.getSign, sent as the "X-Sign" header. Signed calls send the
 * common values as headers (tenant, authtoken = the app token, timeStamp, nonce, version).
 */
public interface ApiService {

    /**
     * No common headers go with this call, only X-Sign and the User-Agent.
     */
    @GET
    Call<String> get(@Header("X-Sign") String sign, @Url String url, @Header("User-Agent") String userAgent);

    @Streaming
    @GET
    Call<ResponseBody> download(@Header("X-Sign") String sign, @Url String url, @Header("User-Agent") String userAgent);

    /** The app token request; it has no token yet. */
    @GET
    Call<String> getAppToken(@Header("X-Sign") String sign, @Url String url, @QueryMap Map<String, String> params,
                             @Header("tenant") String tenant, @Header("timeStamp") String timeStamp, @Header("nonce") String nonce,
                             @Header("version") String version, @Header("User-Agent") String userAgent);

    /**
     * This is the signed GET. It sends the same common headers as post, with the parameters only
     * in the URL.
     */
    @GET
    Call<String> getWithHeaders(@Header("X-Sign") String sign, @Url String url, @Header("tenant") String tenant,
                                @Header("authtoken") String token, @Header("timeStamp") String timeStamp, @Header("nonce") String nonce,
                                @Header("version") String version, @Header("User-Agent") String userAgent);

    /** A signed POST whose parameters are all in the URL's query. */
    @POST
    Call<String> post(@Header("X-Sign") String sign, @Url String url, @Header("tenant") String tenant,
                      @Header("authtoken") String token, @Header("timeStamp") String timeStamp, @Header("nonce") String nonce,
                      @Header("version") String version, @Header("User-Agent") String userAgent);

    /** A signed POST of a form. */
    @FormUrlEncoded
    @POST
    Call<String> postWithHeaders(@Header("X-Sign") String sign, @Url String url, @FieldMap Map<String, String> params,
                                 @Header("tenant") String tenant, @Header("authtoken") String token, @Header("timeStamp") String timeStamp,
                                 @Header("nonce") String nonce, @Header("version") String version, @Header("User-Agent") String userAgent);

    /**
     * The Gson converter turns the map into JSON, because the String converter handles only
     * String.
     */
    @POST
    Call<String> postJson(@Header("X-Sign") String sign, @Url String url, @Body Map<String, Object> params, @Header("User-Agent") String userAgent);

    /**
     * Unlike postWithHeaders, this form carries no common headers.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Header("X-Sign") String sign, @Url String url, @FieldMap Map<String, String> params, @Header("User-Agent") String userAgent);

    /**
     * Each map entry becomes one part, and the String converter sends its value as UTF-8 plain
     * text.
     */
    @Multipart
    @POST
    Call<String> postMultipart(@Header("X-Sign") String sign, @Url String url, @PartMap Map<String, String> params, @Header("User-Agent") String userAgent);
}
