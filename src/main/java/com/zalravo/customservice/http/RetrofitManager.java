/*
 * Lazily builds one Retrofit on the first getInstance call. Gson turns replies into beans, and the
 * RxJava 2 adapter makes the interface methods return Observables.
 */
package com.zalravo.customservice.http;

import com.yy.jindouyun.App;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the customer-service API at App.APP_URLS.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private Retrofit retrofit;

    private RetrofitManager() {
        retrofit = new Retrofit.Builder()
                .baseUrl(App.APP_URLS)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * synchronized so that two threads calling at once still build only one instance; App.APP_URLS
     * is read at that moment and never again.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
