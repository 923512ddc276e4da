/*
 * Provides one process-wide ApiClient whose createService turns the ApiService interface into a
 * working object. On first use it builds an HTTP client with auth-header and logging interceptors,
 * and a c0 with a base URL, converters and call adapters. It then returns a dynamic proxy backed
 * by that c0. The c0 and client are cached in fields, so later calls skip construction and only
 * repeat the interface checks and proxy creation.
 */
package app.network;

import j.y;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import m.b0;
import m.c0;
import m.t;
import m.x;

import okhttp3.internal.Util;

/**
 * description api http client
 */
public class ApiClient {

  /**
   * volatile is needed for the double-checked locking below, so a thread that sees a non-null
   * instance also sees it fully constructed.
   */
  public static volatile ApiClient instance;

  public c0 retrofit;

  public j.c0 client;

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
    // afterwards the cached c0 and client are reused.
    if (retrofit == null) {
      //构造Client
      j.c0.a builder = new j.c0().b();
      builder.f = true;
      //设置超时时间
      builder.x = Util.checkDuration("timeout", 30L, TimeUnit.SECONDS);
      //添加拦截器
      builder.c.add(new AuthHeaderInterceptor());
      builder.c.add(new LoggingInterceptor());
      client = new j.c0(builder);

      x platform = x.c;
      ArrayList converterFactories = new ArrayList<>();
      ArrayList callAdapterFactories = new ArrayList<>();
      // 设置OKHttpClient
      j.c0 okHttpClient = client;
      // client was assigned just above, so this check cannot fail on this path.
      Objects.requireNonNull(okHttpClient, "client == null");
      //设置json转化器
      converterFactories.add(new m.g0.a.a(new c.e.a.i_2()));
      //RxJava
      callAdapterFactories.add(new m.f0.a.g_2(null, true));
      //设置基础url
      y.a urlBuilder = new y.a();
      urlBuilder.d(null, "https://shop.example");
      y baseUrl = urlBuilder.a();
      List<String> pathSegments = baseUrl.g;
      // Rejects a base URL whose last entry in pathSegments is not empty, which per the message
      // means it does not end in a slash.
      if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
        throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
      }
      Executor callbackExecutor = platform.a();
      // Starts with the factory added above and appends the defaults after it. When platform.a is
      // true, m.g_2.a and the default are appended; otherwise only the default is.
      ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
      m.i_2 defaultCallAdapterFactory = new m.i_2(callbackExecutor);
      adapterFactories.addAll(platform.a
          ? Arrays.asList(new m.e_2.a[]{m.g_2.a, defaultCallAdapterFactory})
          : Collections.singletonList(defaultCallAdapterFactory));
      // The capacity matches what is added next. With the one JSON converter factory and
      // platform.a true it is 1 + 1 + 1 = 3: m.c_2, the JSON one, then t.a.
      ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
      converters.add(new m.c_2());
      converters.addAll(converterFactories);
      converters.addAll(platform.a ? Collections.singletonList(t.a) : Collections.emptyList());
      retrofit = new c0(okHttpClient, baseUrl, Collections.unmodifiableList(converters),
          Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
    }
    c0 retrofitInstance = retrofit;
    // Proxy.newProxyInstance accepts only interfaces, so a non-interface is rejected here with a
    // clearer message.
    if (!ApiService.class.isInterface()) {
      throw new IllegalArgumentException("API declarations must be interfaces.");
    }
    // 检查接口及其父接口都没有类型参数
    ArrayDeque<Class<?>> interfaces = new ArrayDeque<>(1);
    interfaces.add(ApiService.class);
    while (!interfaces.isEmpty()) {
      Class<?> candidate = interfaces.removeFirst();
      if (candidate.getTypeParameters().length != 0) {
        StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
        message.append(candidate.getName());
        if (candidate != ApiService.class) {
          message.append(" which is an interface of ");
          message.append(ApiService.class.getName());
        }
        throw new IllegalArgumentException(message.toString());
      }
      Collections.addAll(interfaces, candidate.getInterfaces());
    }
    // When retrofitInstance.f is true, each non-static method is handed to retrofitInstance.b up
    // front. Default methods are skipped when platform.a is true.
    if (retrofitInstance.f) {
      x platform = x.c;
      for (Method method : ApiService.class.getDeclaredMethods()) {
        if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
          retrofitInstance.b(method);
        }
      }
    }
    // A new proxy is built on every call, each delegating to the same cached c0 through a b0
    // handler.
    return (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
        new b0(retrofitInstance, ApiService.class));
  }
}
