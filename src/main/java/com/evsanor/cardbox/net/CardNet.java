/*
 * Builds Retrofit APIs against a base URL and runs one call with a cache-first-then-network
 * pattern. CardNet.with() creates a Builder and stores it statically, and createApi reads the base
 * URL from that stored builder, so with() and setCardBaseUrl must come before any createApi.
 * Before each call, getCallApi derives the icon server prefix and pushes it into three static
 * image URL holders. It then falls back to the home card endpoint when no call was set.
 */
package com.evsanor.cardbox.net;

import android.text.TextUtils;

import com.evsanor.cardbox.config.CardIconUrlUtil;
import com.evsanor.common.cache.ResponseCallback;
import com.evsanor.common.cache.StringCache;
import com.evsanor.itemgroup.shortcut.ShortcutConfig;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardNet {

    /**
     * Most recent builder from with(); createApi and the cache key in call both read it.
     */
    private static Builder builder;

    /** 创建api的实例 */
    public static <T> T createApi(Class<T> cls) {
        OkHttpClient cli = new OkHttpClient.Builder()
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(builder.getCardBaseUrl())
                .client(cli)
                .build();
        return retrofit.create(cls);
    }

    public static Builder with() {
        builder = new Builder();
        return builder;
    }

    /**
     * 用建造者的方式调用接口
     */
    public static class Builder {
        private String cardBaseUrl = "";
        private String iconBaseUrl = "";
        private Call<ResponseBody> callApi;

        public Builder setCardBaseUrl(String cardBaseUrl) {
            this.cardBaseUrl = cardBaseUrl;
            return this;
        }

        public String getCardBaseUrl() {
            return cardBaseUrl;
        }

        /** 若为空则根据接口地址自动设置 */
        public Builder setIconBaseUrl(String iconBaseUrl) {
            this.iconBaseUrl = iconBaseUrl;
            return this;
        }

        public String getIconBaseUrl() {
            return iconBaseUrl;
        }

        public Builder setCallApi(Call<ResponseBody> callApi) {
            this.callApi = callApi;
            return this;
        }

        /**
         * The callback may run twice: first with true and a null call when a cached body exists,
         * then with false after the network answers, while failures reach only onFailure. Only
         * successful bodies are cached, keyed by the request URL minus the base URL, so base plus
         * api/home/card gives the key api/home/card.
         */
        public void call(ResponseCallback<ResponseBody> responseCallback) {
            // 1. 得到要执行的Api
            callApi = getCallApi();

            // 2. 从缓存里面取出这个网络请求的结果
            String apiUrl = callApi.request().url().toString().replace(CardNet.builder.getCardBaseUrl(), "");
            ResponseBody result = StringCache.getInstance().getResponse(apiUrl);
            if (result != null) {
                responseCallback.onResponse(true, null, Response.success(result));
            }

            // 3. 从网络里取得这个网络请求的结果
            callApi.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        StringCache.getInstance().cacheResponse(apiUrl, response.body());
                    }

                    responseCallback.onResponse(false, call, response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    responseCallback.onFailure(call, t);
                }
            });
        }

        /**
         * Sends the request without reading or writing the cache.
         */
        public void call(Callback<ResponseBody> callback) {
            callApi = getCallApi();
            callApi.enqueue(callback);
        }

        public Call<ResponseBody> getCallApi() {
            if (TextUtils.isEmpty(iconBaseUrl)) {
                // Every occurrence is replaced, so a base URL with https and port 21900 yields one
                // with http and 21800.
                iconBaseUrl = cardBaseUrl.replace("https", "http");
                iconBaseUrl = iconBaseUrl.replace("21900", "21800");
            }
            CardIconUrl.setImageIpAddress(iconBaseUrl);
            ShortcutConfig.setImageIpAddress(iconBaseUrl);
            CardIconUrlUtil.setImageIpAddress(iconBaseUrl);

            if (callApi == null) {
                callApi = CardNet.createApi(CardApi.class).getCardConfig();
            }
            return callApi;
        }
    }
}
