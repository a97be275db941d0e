/*
 * Hands out Retrofit service implementations, with each Retrofit instance built on first use and
 * then cached in a static field. All of them share one OkHttpClient that has 60-second connect and
 * read timeouts and a body-level logging interceptor. The ad, general and consent instances each
 * take their base URL from StaticData.serverUrl and convert JSON with Gson. createAdService and
 * createConsentService are static. createService needs an object.
 */
package com.symedor.talkingnotification.datalayers.retrofit;

import com.symedor.talkingnotification.utils.StaticData;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static Retrofit adRetrofit;
    private static Retrofit consentRetrofit;
    private static Retrofit analysisRetrofit;
    /**
     * Set to BODY level, but the logger's log method is empty, so every message is dropped.
     */
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * Builds the client once and returns the same object afterwards. Every Retrofit here therefore
     * shares its timeouts, interceptor and connection pool.
     */
    private static OkHttpClient getHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor).build();
        }
        return okHttpClient;
    }

    private static Retrofit getAdRetrofit() {
        if (adRetrofit != null) {
            return adRetrofit;
        }
        // Retrofit's builder throws unless the URL that serverUrl returns ends with a slash.
        adRetrofit = new Retrofit.Builder().baseUrl(StaticData.serverUrl("http://server.example/")).client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();
        return adRetrofit;
    }

    private static Retrofit getRetrofit() {
        if (retrofit != null) {
            return retrofit;
        }
        // Same settings as the ad instance, but built and cached in its own field.
        retrofit = new Retrofit.Builder().baseUrl(StaticData.serverUrl("http://server.example/")).client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();
        return retrofit;
    }

    private static Retrofit getRetrofitForConsent() {
        if (consentRetrofit != null) {
            return consentRetrofit;
        }
        // The consent URL carries its own port; paths without a leading slash resolve under it.
        consentRetrofit = new Retrofit.Builder().baseUrl(StaticData.serverUrl("http://consent.example:8081/")).client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create()).build();
        return consentRetrofit;
    }

    public static <S> S createConsentService(Class<S> serviceClass) {
        return getRetrofitForConsent().create(serviceClass);
    }

    public static <S> S createAdService(Class<S> serviceClass) {
        return getAdRetrofit().create(serviceClass);
    }

    /**
     * Unlike the two static factories, this is an instance method, so callers need a
     * RetrofitProvider object.
     */
    public <S> S createService(Class<S> serviceClass) {
        return getRetrofit().create(serviceClass);
    }
}
