/*
 * Keeps one Retrofit and one OkHttpClient for the whole app. Each is built on first use under the
 * class lock with a volatile double check, and create hands out services on the shared Retrofit.
 * The interceptor reads ServerConfig.serverUrl on every request. So the base URL fixed at build
 * time only resolves relative URLs, and the host a call reaches follows the current setting.
 */
package com.raltetix.news.qinghairb.network.http.api;

import android.os.Handler;
import android.os.Looper;

import com.raltetix.news.qinghairb.common.CommonUtils;
import com.raltetix.news.qinghairb.config.ServerConfig;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Their OkHttp client sends every request to the server that
 * ServerConfig names (read at send time), keeping the request's path (a leading run of slashes sent
 * as one, which an origin-form request line needs) and query, and adds the appVersion and resVersion headers.
 */
public class ApiFactory {
    private static volatile Retrofit retrofit;
    private static volatile OkHttpClient client;

    public static <T> T create(Class<T> service) {
        if (retrofit == null) {
            synchronized (ApiFactory.class) {
                if (retrofit == null) {
                    // Converters are asked in order: the String one first, so String bodies stay
                    // raw text, then Gson for every other type.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(ServerConfig.serverUrl)
                            .client(client())
                            // Replies come on the main thread, as Retrofit does on a device.
                            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                            .addConverterFactory(new StringConverterFactory())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit.create(service);
    }

    /** The HTTP client of every service (also ApiClient's): sends each request to ServerConfig's server. */
    public static OkHttpClient client() {
        if (client == null) {
            synchronized (ApiFactory.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .addInterceptor(chain -> {
                                Request request = chain.request();
                                // Only the scheme, host and port are taken from the server; a path
                                // in the server URL is not added.
                                HttpUrl server = HttpUrl.get(ServerConfig.serverUrl);
                                // newBuilder keeps the query and only the path is rewritten:
                                // "//api/list" becomes "/api/list", and "/api/list" stays as is.
                                HttpUrl url = request.url().newBuilder()
                                        .scheme(server.scheme()).host(server.host()).port(server.port())
                                        .encodedPath(request.url().encodedPath().replaceFirst("^/+", "/")).build();
                                // The two signed values the calls' own headers leave out, so the
                                // server can rebuild a signature.
                                HashMap<String, String> common = CommonUtils.getCommonParams();
                                // header replaces any value of the same name. OkHttp rejects a
                                // null value, so getCommonParams must hold both keys.
                                return chain.proceed(request.newBuilder().url(url)
                                        .header("appVersion", common.get("appVersion"))
                                        .header("resVersion", common.get("resVersion"))
                                        .build());
                            })
                            .build();
                }
            }
        }
        return client;
    }

    /** Replies read as String are the body text; String parts go as plain text. */
    static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null for other types lets Retrofit fall through to the Gson converter.
            // string() reads the whole body into memory.
            return type == String.class ? (Converter<ResponseBody, String>) ResponseBody::string : null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return type == String.class ? (Converter<String, RequestBody>) value -> RequestBody.create(MediaType.get("text/plain; charset=UTF-8"), value) : null;
        }
    }
}
