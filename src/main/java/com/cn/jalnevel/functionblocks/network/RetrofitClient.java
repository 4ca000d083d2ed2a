package com.cn.jalnevel.functionblocks.network;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.functionblocks.network.interceptor.AuthTokenInterceptor;
import com.cn.jalnevel.functionblocks.network.interceptor.LoggingInterceptor;
import com.cn.jalnevel.functionblocks.network.interceptor.TokenRefreshInterceptor;

import d.y;

import f.n;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class RetrofitClient {

  public String baseUrl = "https://api.sampleair.example/";
  private static RetrofitClient instance;
  private static n retrofit;
  public static String cacheDir = "/skytrain/cache/network";
  private void initRetrofit() {
    retrofit =
        new n.a_2()
            .a(baseUrl)
            .a(createHttpClient())
            .a(f.a.a.h_2.a())
            .a(f.b.a.a_2.a())
            .a();
  }

  public static RetrofitClient getInstance() {
    if (instance == null) {
      instance = new RetrofitClient();
    }
    return instance;
  }
  private n createDefaultRetrofit() {
    return new n.a_2()
        .a(baseUrl)
        .a(createHttpClient())
        .a(f.b.a.a_2.a())
        .a(f.a.a.h_2.a())
        .a();
  }
  private n createRetrofit39() {
    return new n.a_2()
        .a("http://203.0.113.10:8181/")
        .a(createHttpClient())
        .a(f.b.a.a_2.a())
        .a(f.a.a.h_2.a())
        .a();
  }
  private n createRetrofit47() {
    return new n.a_2()
        .a("http://203.0.113.20:8088/")
        .a(createHttpClient())
        .a(f.b.a.a_2.a())
        .a(f.a.a.h_2.a())
        .a();
  }
  private n getRetrofit() {
    initRetrofit();
    return retrofit;
  }


  private y createHttpClient() {
    y.a_2 builder = new y.a_2();
    builder.a(30L, TimeUnit.SECONDS);
    builder.c(30L, TimeUnit.SECONDS);
    builder.b(30L, TimeUnit.SECONDS);
    try {
      InputStream is = TTAApplication.getInstance().getAssets().open("com.jalnevel.pem");
      builder.a(new SslSocketFactoryCreator().createSocketFactory(is));
    } catch (Exception e) {
      e.printStackTrace();
    }
    builder.a(new d.c_2(new File(cacheDir),
                         15 * 1024 * 1024L));
    builder.a().add(new AuthTokenInterceptor());
    builder.a().add(new LoggingInterceptor());
    builder.a().add(new TokenRefreshInterceptor());
    builder.a(new HostnameVerifier() {
      @Override
      public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }
    });
    return builder.c();
  }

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

  public <T> T createService(n retrofit, Class<T> service) {
    if (retrofit == null) {
      throw new NullPointerException("retrofit is null");
    }
    return retrofit.a(service);
  }
}
