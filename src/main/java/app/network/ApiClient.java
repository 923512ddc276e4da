/*
 * Provides one process-wide ApiClient whose createService turns the ApiService interface into a
 * working object. On first use it builds an HTTP client with auth-header and logging interceptors,
 * and a Retrofit with a base URL, converters and call adapters. It then returns a proxy made by
 * that Retrofit. The Retrofit and client are cached in fields, so later calls skip construction.
 */
package app.network;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description api http client
 */
public class ApiClient {

  /**
   * volatile is needed for the double-checked locking below, so a thread that sees a non-null
   * instance also sees it fully constructed.
   */
  public static volatile ApiClient instance;

  public Retrofit retrofit;

  public OkHttpClient client;

  /**
   * The outer null check avoids taking the lock once the instance exists. The inner check inside
   * the lock stops two threads that both saw null from each creating an instance.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      synchronized (ApiClient.class) {
        if (instance == null) {
          instance = new ApiClient();
        }
      }
    }
    return instance;
  }

  public ApiService createService() {
    // Everything up to the assignment of retrofit runs only while retrofit is still null;
    // afterwards the cached Retrofit and client are reused.
    if (retrofit == null) {
      //构造Client
      OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
      builder.retryOnConnectionFailure(true);
      //设置超时时间
      builder.callTimeout(30L, TimeUnit.SECONDS);
      //添加拦截器
      builder.addInterceptor(new AuthHeaderInterceptor());
      builder.addInterceptor(new LoggingInterceptor());
      client = builder.build();
      //设置json转化器, RxJava, 基础url (the setting "wwtrade.api.url" points it at another server)
      retrofit = new Retrofit.Builder().client(client)
          .addConverterFactory(GsonConverterFactory.create(new Gson()))
          .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
          .baseUrl(System.getProperty("wwtrade.api.url", "https://shop.example")).build();
    }
    return retrofit.create(ApiService.class);
  }
}
