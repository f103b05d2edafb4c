/*
 * Builds one Retrofit service lazily, as a process-wide singleton, with Gson for bodies and a
 * local call adapter that turns RxApiService methods returning Observable into blocking calls that
 * run later. getInstance uses double-checked locking on a volatile field, so only one ApiClient is
 * built even when threads race. Callers subscribe to the Observables, usually with a
 * RequestSubscriber.
 */
package com.raltetix.news.qinghairb.requestnet;

import android.content.Context;

import com.raltetix.news.qinghairb.config.ServerConfig;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The back-end service for the older web-page screens: its calls answer as RxJava Observables of the
 * replies' JSON (RxApiService), over the app's HTTP client (ApiFactory.client(), which sends every request to
 * ServerConfig's server).
 */
public class ApiClient {
    private static volatile ApiClient instance;
    /**
     * Built along with the instance, so ServerConfig.serverUrl is read once; a later change to it
     * does not reach this service.
     */
    private final RxApiService apiService = new Retrofit.Builder()
            .baseUrl(ServerConfig.serverUrl)
            .client(ApiFactory.client())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(new ObservableAdapterFactory())
            .build()
            .create(RxApiService.class);

    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public RxApiService getApiService() {
        return apiService;
    }

    /** Runs an RxApiService call when its Observable is subscribed to: its body, or an HttpException. */
    private static class ObservableAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its other adapters, so only methods that return
            // Observable are handled here.
            if (getRawType(returnType) != Observable.class) {
                return null;
            }
            // The Observable's type argument is the body type that Gson decodes, e.g.
            // Observable<Foo> decodes Foo; a raw Observable is not a ParameterizedType and fails
            // this cast.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Observable<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Observable<Object> adapt(Call<Object> call) {
                    // fromCallable runs the request on every subscription, on whatever scheduler
                    // the subscriber chose; clone lets the same Observable be subscribed more than
                    // once, since a Retrofit Call executes only once.
                    return Observable.fromCallable(() -> {
                        Response<Object> response = call.clone().execute();
                        // A non-2xx status and an empty body both end as HttpException, so
                        // subscribers get a null body as an error, never as a value.
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new HttpException(response);
                        }
                        return response.body();
                    });
                }
            };
        }
    }
}
