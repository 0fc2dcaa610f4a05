/*
 * Retrofit interface that returns an rx Observable of the ad-duration answer, sending the auth
 * token as the _token query parameter.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface AdService {
    /**
     * result {"ad_duration": seconds}; 0 means ads are off.
     */
    @GET("/yellowpage_v3/matrix_general/ad_duration")
    Observable<BaseResponse<JsonObject>> getAdDuration(@Query("_token") String token);
}
