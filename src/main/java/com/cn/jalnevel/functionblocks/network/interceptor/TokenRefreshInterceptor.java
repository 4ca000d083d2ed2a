/*
 * Sends the request and watches for a token-expiry response, code 601. On expiry it gets a new
 * access token and retries the request once with it. Static fields guarded by REFRESH_LOCK record
 * the last expired token and the token that replaced it. Concurrent requests that failed with the
 * same token then reuse one refresh result instead of each calling the refresh endpoint. Codes 400
 * and -1 only trigger session-expiry handling, and the response is returned as it is.
 */
package com.cn.jalnevel.functionblocks.network.interceptor;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.response.LoginResponseEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.NetworkUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * @Des token刷新拦截器
 */

public class TokenRefreshInterceptor implements Interceptor {

    /**
     * The lock guards the sStaleToken/sFreshToken pair, so both are always read and written
     * together.
     */
    private static final Object REFRESH_LOCK = new Object();
    private static String sStaleToken;
    private static String sFreshToken;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This only shows a toast; the request is still sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(TTAApplication.getInstance(), "请检查您的网络是否异常");
        }
        Request request = chain.request();
        Response response = chain.proceed(request);
        LogUtils.info("RetrofitNetwork", "response.code=" + response.code());
        if (isTokenExpired(response)) {
            String usedToken = request.url().queryParameter("access_token");
            String newToken;
            synchronized (REFRESH_LOCK) {
                // For example, two requests sent with token A both get 601. The first thread
                // refreshes to B and records A→B. The second thread then finds A equal to
                // sStaleToken and reuses B without calling the endpoint. It also stores B again,
                // because isTokenExpired had just cleared the session token.
                if (usedToken != null && usedToken.equals(sStaleToken)) {
                    newToken = sFreshToken;
                    UserSessionHelper.setAccessToken(newToken);
                } else {
                    // The refresh runs while holding the lock, so other expired requests wait for
                    // it. If it throws, the exception leaves intercept and the stored pair is not
                    // changed.
                    newToken = refreshAccessToken();
                    sStaleToken = usedToken;
                    sFreshToken = newToken;
                }
            }
            LogUtils.info("RetrofitNetwork", "静默自动刷新Token,然后重新请求数据");
            HttpUrl httpUrl;
            // Every existing access_token value is removed first, so the retried URL carries
            // exactly one.
            HttpUrl.Builder builder = request.url().newBuilder().removeAllQueryParameters("access_token");
            builder.addQueryParameter("access_token", newToken);
            httpUrl = builder.build();
            Request newRequest = request.newBuilder().url(httpUrl).build();
            // The first response is closed before proceeding again, so its connection is released.
            response.close();
            // The retry's result is returned as it is, even if it is 601 again; there is no second
            // refresh.
            return chain.proceed(newRequest);
        }
        return response;
    }

    /**
     * 当前Token是否过期
     *
     * @param response 请求返回的内容
     * @return 是否过期
     */
    private boolean isTokenExpired(Response response) {
        // Clears the stored token so it is not reused once it has expired.
        if (response.code() == 601) {
            UserSessionHelper.setAccessToken("");
            return true;
        }
        // These codes end the login session, but the method still returns false, so no refresh or
        // retry happens.
        if (response.code() == 400 || response.code() == -1) {
            UserSessionHelper.onLoginExpired();
        }
        return false;
    }

    /**
     * 刷新Token
     *
     * @return newToken
     * @throws IOException 刷新失败时抛出
     */
    private String refreshAccessToken() throws IOException {
        // A synchronous call using the "refresh_token" grant and the stored refresh token. A null
        // body becomes an IOException, and a failure status becomes an ApiException.
        BaseResponseEntity<LoginResponseEntity> re = RetrofitClient.getInstance().getService(UserAuthService.class).
                refreshToken("refresh_token", UserSessionHelper.getRefreshToken()).execute().body();
        if (re == null) {
            throw new IOException("服务器接口异常，请稍候重试");
        }
        if (!re.isSuccess()) {
            throw new ApiException(re.getStatus(), re.getMessage());
        }
        // Both tokens are saved to the session before the new access token is returned.
        UserSessionHelper.saveTokens(re.getData());
        return re.getData().getAccess_token();
    }

}
