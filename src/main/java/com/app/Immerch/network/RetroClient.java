/*
 * Builds Retrofit instances of ApiService on one shared OkHttp builder with 120-second connect,
 * write and read timeouts and retry on connection failure. getApiService targets the main server
 * root and getApiforFirebase the FCM host; each call runs addInterceptor on the builder, then
 * builds a new Retrofit and a new OkHttpClient.
 */
package com.app.Immerch.network;

import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroClient
{
    /**
     * Public and shared, so any change to it affects every client built afterward, the FCM one
     * included.
     */
    public static final OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true);

    /**
     * get api service with retrofit instance
     */
    public static ApiService getApiService() {
        return getRetrofitInstance().create(ApiService.class);
    }

    /**
     * get api service with retrofit instance for firebase
     */
    public static ApiService getApiforFirebase() {
        return getFirebaseCallingInstance().create(ApiService.class);
    }

    private static Retrofit getRetrofitInstance() {
        addInterceptor(builder);
        return new Retrofit.Builder()
                .baseUrl(NetworkMethod.ROOT_NODE)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
    }

    private static Retrofit getFirebaseCallingInstance() {
        addInterceptor(builder);
        return new Retrofit.Builder()
                .baseUrl("https://fcm.googleapis.com/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .build();
    }


    /**
     * Hook for adding interceptors to the client; currently adds none.
     */
    public static void addInterceptor(OkHttpClient.Builder builder) {
    }
}
