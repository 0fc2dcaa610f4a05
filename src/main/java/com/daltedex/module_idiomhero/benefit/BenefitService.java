/*
 * Retrofit interface for the benefit endpoints; each call returns an RxJava Observable of the
 * wrapped server answer.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListCrazyWrapper;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface BenefitService {
    /**
     * result {"server_time": milliseconds}.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/server_time")
    Observable<BaseResponse<JsonObject>> queryServerTime();

    /**
     * A leading slash resolves the path from the host root, ignoring any path in the base URL.
     */
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/prize_list")
    Observable<BaseResponse<BenefitPrizeListCrazyWrapper>> queryPrizeList(@Query("_token") String token);
}
