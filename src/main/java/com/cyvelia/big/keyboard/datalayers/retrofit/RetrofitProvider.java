/*
 * Builds a fresh Retrofit client per call for one of two base URLs, with Gson parsing and
 * callbacks delivered through a main-looper Handler.
 */
package com.cyvelia.big.keyboard.datalayers.retrofit;

import android.os.Handler;
import android.os.Looper;

import app.ads.AppConstants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services for the ad server and the consent server, at the base URLs in AppConstants.
 * Answers arrive on the main thread.
 */
public class RetrofitProvider {

    public static <T> T createAdService(Class<T> service) {
        return create(AppConstants.adServerUrl, service);
    }

    public static <T> T createConsentService(Class<T> service) {
        return create(AppConstants.consentServerUrl, service);
    }

    private static <T> T create(String baseUrl, Class<T> service) {
        // A new Retrofit instance is built on every call and never cached. Retrofit rejects a base
        // URL whose path does not end in "/", so both AppConstants URLs need that slash for paths
        // like "ads" to resolve.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(service);
    }
}
