/*
 * Declares the two Retrofit GET endpoints, home cards and news list, each returning the raw
 * response body.
 */
package com.evsanor.cardbox.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CardApi {
    /**
     * 获取首页卡片
     */
    @GET("api/home/card")
    Call<ResponseBody> getCardConfig();

    @GET("api/news/list?req_funType=X1&req_sinceId=0&req_count=100")
    Call<ResponseBody> getNewsConfig();
}
