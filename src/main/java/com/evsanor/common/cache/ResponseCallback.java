/*
 * Receives a Retrofit call's response, flagged by isCache, or its failure.
 */
package com.evsanor.common.cache;

import retrofit2.Call;
import retrofit2.Response;

public interface ResponseCallback<T> {
    void onResponse(boolean isCache,Call<T> call, Response<T> response);
    void onFailure(Call<T> call, Throwable t);
}
