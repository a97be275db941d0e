/*
 * Declares three Retrofit endpoints: posting a consent choice, fetching privacy-policy consent
 * with arbitrary query parameters, and fetching ads for an app key. Each returns a Call that the
 * caller must execute or enqueue.
 */
package com.symedor.talkingnotification.datalayers.retrofit;

import com.symedor.talkingnotification.datalayers.model.AdDataResponse;
import com.symedor.talkingnotification.datalayers.model.Consent;
import com.symedor.talkingnotification.datalayers.model.ConsentResponse;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {
    /**
     * Without a leading slash this path resolves relative to the base URL's path. The leading
     * slash on the other two resolves from the host root instead.
     */
    @POST("consent/policy-button")
    Call<ConsentResponse> postSelection(@Body HashMap<String, Object> request);

    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/consent/privacy-policy")
    Call<Consent> getConsent(@QueryMap HashMap<String, Object> request);

    /**
     * The app key is sent as the appKey query parameter.
     */
    @GET("/app/getAds")
    Call<AdDataResponse> getServerAdsUsingAppKey(@Query("appKey") String appKey);
}
