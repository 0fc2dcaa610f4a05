/*
 * Retrofit declaration of a GET for the idiom game's sign-in list, taking a token and a version
 * and answering in a BaseResponse.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.alpha.sign.SignListResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface SignService {
    @GET("/yellowpage_v3/matrix_general/idiom_master/benefit/signin_list")
    Observable<BaseResponse<SignListResult>> getSignList(@Query("_token") String token, @Query("version") int version);
}
