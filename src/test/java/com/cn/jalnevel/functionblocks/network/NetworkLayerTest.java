/*
 * Checks the app's network layer against the test API host, going through the real Retrofit client
 * and the response and error mappers. getUser makes one blocking user lookup, so any mapped
 * failure is thrown as an ApiException. The token tests mark the signed-in access token as expired
 * on the host and then check either the silent refresh or the forced logout. The remaining tests
 * pin the user-facing message that ApiErrorHandler and ApiErrorFunction give for each kind of
 * failure.
 */
package com.cn.jalnevel.functionblocks.network;

import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.api.UserAuthService;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ConnectException;

import hosts.ApiHost;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import static com.cn.jalnevel.TestSupport.hosts;
import static com.cn.jalnevel.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

  private static UserInfoEntity getUser(String phone) {
    // ResponseDataFunction unwraps the data from the host's response, and blockingFirst throws any
    // error from the chain in the calling thread.
    return RetrofitClient.getInstance().getService(UserAuthService.class).getUser(phone)
        .map(new ResponseDataFunction<UserInfoEntity>()).blockingFirst();
  }

  @Test
  public void expiredTokenIsRefreshedAndTheCallRepeated() {
    ApiHost host = hosts();
    signIn("13800000001");
    String token = UserSessionHelper.getAccessToken();
    // Marking the token expired makes the host reject it, which forces the refresh path on the
    // next call.
    host.expired.add(token);

    assertEquals("u1", getUser("13800000001").getId());
    String renewed = UserSessionHelper.getAccessToken();
    assertNotEquals(token, renewed);
    assertEquals("u1", host.tokens.get(renewed));
    // The host issues the refresh token as "refresh-" plus the new access token, so this checks
    // that both tokens were stored together after the retry.
    assertEquals("refresh-" + renewed, UserSessionHelper.getRefreshToken());
  }

  @Test
  public void refusedRefreshTokenLogsTheUserOut() {
    ApiHost host = hosts();
    signIn("13800000001");
    String token = UserSessionHelper.getAccessToken();
    host.expired.add(token);
    // With the token gone from the host's table, the refresh is rejected, and the call fails
    // instead of being retried.
    host.tokens.remove(token);
    try {
      getUser("13800000001");
      fail();
    } catch (ApiException e) {
      assertEquals("刷新令牌无效", e.getMessage());
    }
    // A rejected refresh both clears the stored user and sends the app to LoginActivity, which is
    // started through the application.
    assertNull(UserSessionHelper.getUserInfo());
    assertEquals(LoginActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void errorsReachTheScreenAsTheCodesMessages() {
    hosts();
    try {
      getUser("13900000000");
      fail();
    } catch (ApiException e) {
      // An unknown phone makes the host return an error code. The server's message survives a
      // second pass through toApiException.
      assertEquals("用户不存在", ApiErrorHandler.toApiException(e).getMessage());
    }
    assertEquals("无权限被拒", ApiErrorHandler.toApiException(http(403, "")).getMessage());
    assertEquals("微服务不可用", ApiErrorHandler.toApiException(http(404, "")).getMessage());
    assertEquals("网络错误", ApiErrorHandler.toApiException(http(418, "")).getMessage());
    // A 401 that has a JSON body takes its msg field as the message, while 403, 404 and other
    // status codes get fixed texts.
    assertEquals("请先登录",
        ApiErrorHandler.toApiException(http(401, "{\"code\":401,\"msg\":\"请先登录\"}")).getMessage());
    assertEquals("解析错误", ApiErrorHandler.toApiException(new JsonParseException("x")).getMessage());
    assertEquals("连接失败", ApiErrorHandler.toApiException(new ConnectException("x")).getMessage());
    // A failure of no known kind keeps its own message in the text.
    assertTrue(ApiErrorHandler.toApiException(new IllegalStateException("boom")).getMessage().contains("boom"));
  }

  @Test
  public void unauthorisedWithoutABodyReachesTheScreenAsAnApiError() {
    hosts();
    try {
      // A 401 with an empty body has no msg to read, so ApiErrorFunction falls back to the generic
      // network-error text.
      io.reactivex.Observable.<Object>error(http(401, "")).onErrorResumeNext(new ApiErrorFunction<Object>()).blockingFirst();
      fail();
    } catch (ApiException e) {
      assertEquals("网络错误", e.getMessage());
    }
  }

  private static HttpException http(int code, String body) {
    // Builds the exception Retrofit raises for a non-2xx response, with the given status and a
    // JSON-typed body.
    return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
  }
}
