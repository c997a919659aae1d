/*
 * Retrofit turns each method into an HTTP call on the base URL chosen by RetrofitProvider, and
 * Gson serialises bodies and parses answers.
 */
package com.cyvelia.big.keyboard.datalayers.retrofit;

import com.common.module.model.AdDataResponse;
import com.common.module.model.Consent;
import com.common.module.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's ad server (promoted apps, change status) and consent server (dialog texts, choice).
 */
public interface ApiInterface {
    /**
     * The key goes in the query string: an appKey of "k" requests ads?appKey=k.
     */
    @GET("ads")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);

    /**
     * The whole map is sent as one JSON object in the request body.
     */
    @POST("consent")
    Call<Consent> getConsent(@Body HashMap<String, Object> map);

    @POST("consent/selection")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> map);
}
