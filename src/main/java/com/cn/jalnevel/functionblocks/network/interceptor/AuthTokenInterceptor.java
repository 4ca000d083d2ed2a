/*
 * Adds query parameters to each outgoing OkHttp request before it is sent. A deviceId taken from
 * preferences is appended to every request, and an access_token from the user session is appended
 * too unless the URL matches one of the path fields below. Those paths cover login, token, OAuth
 * and app-config calls that go out without a token. Only the URL is rewritten, so the method,
 * headers and body pass through unchanged.
 */
package com.cn.jalnevel.functionblocks.network.interceptor;

import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * @Des 添加Token拦截器
 */

public class AuthTokenInterceptor implements Interceptor {

    /**
     * Each path is matched against the full URL string, query included, so a leading slash only
     * narrows the match. Most use contains; classCategoriesPath, hotPath and systemConfigsPath use
     * endsWith, so those three match only when nothing follows them in the URL.
     */
    private String loginPath = "auth/login";
    private String refreshTokenPath = "/auth/refreshToken";
    private String authCodePath = "auth/code";
    private String validatePath = "auth/validate";
    private String directLoginPath = "/auth/directLogin";
    private String oauth2TokenPath = "sns/oauth2/access_token";
    private String oauth2UserInfoPath = "sns/oauth2/userinfo";
    private String checkParaPath = "api/app/app/findCheckPara";
    private String findNewAppPath = "/api/app/app/findNewApp";
    private String checkVersionPath = "/api/check_version";
    private String classCategoriesPath = "api/class-categories";
    private String systemConfigsPath = "api/system-configs/app";
    private String hotPath = "/api/web/top/findHot";
    private String broadcastsPath = "/api/system-broadcasts";
    private String bannerPath = "/api/web/top/findBanner";
    private String newestSplashPath = "/api/app/top/findNewestSplash";

    @Override
    public Response intercept(Chain chain) throws IOException {

        // The rewritten request replaces the original for the rest of the chain.
        Request request = chain.request();
        Request builderRequest = addAccessToken(request);
        return chain.proceed(builderRequest);
    }

    /**
     * @param request 添加Token
     */
    private Request addAccessToken(Request request) {
        // deviceId is added before the branch, so it is on every request. addQueryParameter
        // appends rather than replaces: "x?a=1" becomes "x?a=1&deviceId=<value>".
        HttpUrl.Builder urlBuilder = request.url().newBuilder().addQueryParameter("deviceId", PrefsUtils.getString2(PrefsUtils.pushTokenKey));
        HttpUrl httpUrl;
        // The test reads the original URL, which does not yet carry the deviceId added above.
        if (request.url().toString().contains(loginPath) ||
                request.url().toString().contains(refreshTokenPath) ||
                request.url().toString().contains(authCodePath) ||
                request.url().toString().contains(validatePath) ||
                request.url().toString().contains(directLoginPath) ||
                request.url().toString().contains(oauth2TokenPath) ||
                request.url().toString().contains(oauth2UserInfoPath) ||
                request.url().toString().contains(checkParaPath) ||
                request.url().toString().contains(findNewAppPath)||
                request.url().toString().endsWith(classCategoriesPath) ||
                request.url().toString().endsWith(hotPath) ||
                request.url().toString().endsWith(systemConfigsPath) ||
                request.url().toString().contains(broadcastsPath) ||
                request.url().toString().contains(bannerPath) ||
                request.url().toString().contains(newestSplashPath)||
                request.url().toString().contains(checkVersionPath)
                ) {
            httpUrl = urlBuilder.build();
        } else {
            // Any access_token already in the URL is kept, and this one is appended after it.
            urlBuilder.addQueryParameter("access_token", UserSessionHelper.getAccessToken());
            httpUrl = urlBuilder.build();
            LogUtils.debug("RetrofitManager", "request.url().toString(): ====" + request.url().toString());
            // the token is masked so it does not end up in the log
            LogUtils.debug("RetrofitManager", "httpUrl.url().toString(): ====" + httpUrl.newBuilder().setQueryParameter("access_token", "***").build().url().toString());
        }
        return request.newBuilder().url(httpUrl).build();
    }
}
