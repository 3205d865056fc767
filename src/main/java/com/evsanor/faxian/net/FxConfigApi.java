/*
 * Retrofit endpoint that fetches the discovery card configuration as raw JSON.
 */
package com.evsanor.faxian.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FxConfigApi {

    @GET("api/discovery/module")
    Call<ResponseBody> getCardConfig();

}
