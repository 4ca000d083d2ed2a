/*
 * Builds Retrofit service proxies over OkHttp clients that share the same setup: 30-second
 * timeouts, a trust store loaded from a bundled certificate, a 15 MiB disk cache, three
 * interceptors and the platform hostname check. getService rebuilds the Retrofit held in the
 * static retrofit field on every call and reads the current baseUrl. The other getters build a
 * separate Retrofit for the default URL or for one of two fixed hosts. Each base URL first passes
 * through HostSetting.url.
 */
package com.cn.jalnevel.functionblocks.network;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.functionblocks.network.interceptor.AuthTokenInterceptor;
import com.cn.jalnevel.functionblocks.network.interceptor.LoggingInterceptor;
import com.cn.jalnevel.functionblocks.network.interceptor.TokenRefreshInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RetrofitClient {

  /**
   * Public and mutable, so changing it on the singleton affects the next getService or
   * getDefaultUrlService call.
   */
  public String baseUrl = "https://api.sampleair.example/";
  private static RetrofitClient instance;
  /**
   * Overwritten by each initRetrofit call and read right after it in getRetrofit.
   */
  private static Retrofit retrofit;
  /**
   * An absolute path used as the OkHttp cache directory.
   */
  public static String cacheDir = "/skytrain/cache/network";
  private void initRetrofit() {
    retrofit =
        new Retrofit.Builder()
            .baseUrl(HostSetting.url(baseUrl))
            .client(createHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
  }

  /**
   * Lazily creates the single instance on first call and returns it afterwards.
   */
  public static RetrofitClient getInstance() {
    if (instance == null) {
      instance = new RetrofitClient();
    }
    return instance;
  }
  private Retrofit createDefaultRetrofit() {
    return new Retrofit.Builder()
        .baseUrl(HostSetting.url(baseUrl))
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }
  /**
   * Same as createDefaultRetrofit, but against a fixed host on port 8181 in place of baseUrl.
   */
  private Retrofit createRetrofit39() {
    return new Retrofit.Builder()
        .baseUrl(HostSetting.url("http://203.0.113.10:8181/"))
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }
  /**
   * Same as createDefaultRetrofit, but against a fixed host on port 8088 in place of baseUrl.
   */
  private Retrofit createRetrofit47() {
    return new Retrofit.Builder()
        .baseUrl(HostSetting.url("http://203.0.113.20:8088/"))
        .client(createHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build();
  }
  /**
   * initRetrofit must run first, so each call returns a newly built Retrofit and a new
   * OkHttpClient.
   */
  private Retrofit getRetrofit() {
    initRetrofit();
    return retrofit;
  }


  /**
   * Every Retrofit built by this class gets its own client from here, each with its own Cache
   * object on the same directory.
   */
  private OkHttpClient createHttpClient() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(30L, TimeUnit.SECONDS);
    builder.writeTimeout(30L, TimeUnit.SECONDS);
    builder.readTimeout(30L, TimeUnit.SECONDS);
    try {
      // The certificate asset is read through the application context, so TTAApplication must be
      // initialised before any service is requested.
      InputStream is = TTAApplication.getInstance().getAssets().open("com.jalnevel.pem");
      builder.sslSocketFactory(new SslSocketFactoryCreator().createSocketFactory(is));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // 15 * 1024 * 1024 = 15,728,640 bytes of response cache.
    builder.cache(new Cache(new File(cacheDir),
                         15 * 1024 * 1024L));
    // OkHttp runs application interceptors in list order on the request (auth token, logging,
    // token refresh) and in reverse order on the response, so changing this order changes what
    // each one sees.
    builder.interceptors().add(new AuthTokenInterceptor());
    builder.interceptors().add(new LoggingInterceptor());
    builder.interceptors().add(new TokenRefreshInterceptor());
    // Delegates to the platform default verifier, so hostname checking stays standard.
    builder.hostnameVerifier(new HostnameVerifier() {
      @Override
      public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }
    });
    return builder.build();
  }

  /**
   * Uses baseUrl as it stands at call time.
   */
  public <T> T getService(Class<T> service) {
    return createService(getRetrofit(), service);
  }

  public <T> T getDefaultUrlService(Class<T> service) {
    return createService(createDefaultRetrofit(), service);
  }

  public <T> T getUrl47Service(Class<T> service) {
    return createService(createRetrofit47(), service);
  }

  public <T> T getUrl39Service(Class<T> service) {
    return createService(createRetrofit39(), service);
  }

  /**
   * Rejects a null Retrofit with a NullPointerException naming it; Retrofit.create itself
   * validates that service is an interface.
   */
  public <T> T createService(Retrofit retrofit, Class<T> service) {
    if (retrofit == null) {
      throw new NullPointerException("retrofit is null");
    }
    return retrofit.create(service);
  }
}
