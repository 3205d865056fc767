package kds.szkingdom.android.phone.adapter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 卡片配置服务
 */
public interface CardConfigService {
    // Retrofit 使用@GET注解实现GET请求，使用@Query/@QueryMap参数用于拼接参数，使用@Path替换路径参数
    @GET("api/hq/shortcut/button")
    Call<ResponseBody> getCardConfig();


}
