/*
 * Checks the home tab's feed and its entries. Banners and news rows open web pages, with the
 * expected addresses asserted. Notices open SystemBordActivity. The exam and agriculture entries
 * start the ground-station component with session extras, or else ask for login, refuse by role,
 * download the app or show a toast, depending on install, signature and account.
 * installGroundStation registers that component in the shadow package manager and sets signatures
 * on both packages. start waits for the banner, urlOf asserts a web-view target and returns its
 * address, and fetch reads a page as UTF-8 text.
 */
package com.cn.jalnevel.businese.homepage.home;

import android.Manifest;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.common.SystemBordActivity;
import com.cn.jalnevel.businese.filedisplay.Downloads;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.businese.common.login.LoginActivity;
import com.cn.jalnevel.businese.webview.WebViewActivity;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.view.MarqueeView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import hosts.ApiHost;
import hosts.Hosts;

import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

  /**
   * The external activity the exam and agriculture entries are expected to start.
   */
  private static final ComponentName GROUND_STATION = new ComponentName(
      "com.cn.jalnevel.tta_gcs_android", "com.cn.jalnevel.tta_gcs_android.MainActivity");
  /**
   * Signature given to this app; a ground station with the same signature is started, and one
   * signed "0bad" is not.
   */
  private static final String SIGNER = "0a1b2c3d";

  private ApiHost host;

  @Before
  public void setUp() {
    host = TestSupport.hosts();
    PrefsUtils.putString(PrefsUtils.keyCommonData, host.db.get("config").toString());
  }

  @After
  public void tearDown() {
    // lets ButterKnife's click listeners take clicks again (its flag is static)
    shadowOf(Looper.getMainLooper()).idle();
    Downloads.release();
  }

  @Test
  public void feedShowsBannersNewsAndNoticesAndOpensTheirPages() throws Exception {
    HomeActivity activity = start();
    RecyclerView news = activity.findViewById(R.id.m_recyclerview);
    MarqueeView marquee = activity.findViewById(R.id.marqueeView);
    ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.m_banner)).getChildAt(0);
    // Waits for all three parts of the feed: two news rows, at least one marquee child and at
    // least one banner page.
    waitFor(() -> news.getAdapter().getItemCount() == 2 && marquee.getChildCount() > 0 && pager.getChildCount() > 0);
    // only the feed's news (type 1), the first five notices
    assertEquals(5, marquee.getNotices().size());
    // The first notice shown is the first of the stored notices.
    assertEquals("系统维护通知", marquee.getNotices().get(0).toString());
    // Drains intents started at launch, so each later read belongs to the click before it.
    TestSupport.next(activity);

    pager.getChildAt(0).performClick();
    // A banner with a jump url opens that url in WebViewActivity.
    assertEquals(ApiHost.address() + "/pages/banner1.html", urlOf(TestSupport.next(activity)));
    news.measure(0, 0);
    news.layout(0, 0, 1080, 1920);
    news.getLayoutManager().findViewByPosition(0).performClick();
    assertEquals(ApiHost.address() + "/pages/news1.html", urlOf(TestSupport.next(activity)));
    // no jump url: the code's own article page, on this machine's stand-in of its host
    news.getLayoutManager().findViewByPosition(1).performClick();
    Intent article = TestSupport.next(activity);
    String url = urlOf(article);
    // The id n2 in the query ties the page to the second news row.
    assertEquals("http://127.0.0.1:" + Hosts.port(8003) + "/article.html?id=n2", url);
    assertTrue(fetch(url).contains("植保作业安全须知"));
    WebViewActivity page = TestSupport.start(WebViewActivity.class, article);
    // The web view screen loads exactly the url passed in its extra.
    assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

    marquee.getCurrentView().performClick();
    assertEquals(SystemBordActivity.class.getName(), TestSupport.next(activity).getComponent().getClassName());
    // Settles before the next click, for the reason given in tearDown.
    settle(50);
    activity.findViewById(R.id.m_tv_more_system_notification).performClick();
    // The "more" link opens the same board screen as a tapped notice.
    assertEquals(SystemBordActivity.class.getName(), TestSupport.next(activity).getComponent().getClassName());
  }

  @Test
  public void agricultureWithoutTheGroundStationAppDownloadsAndInstallsTheLatest() throws Exception {
    Downloads.bindService();
    Downloads.freshFileProvider();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    HomeActivity activity = start();
    // Drains intents started at launch, so the only one left afterwards is the install intent.
    TestSupport.next(activity);
    activity.findViewById(R.id.ll_agriculture).performClick();
    // With no ground-station package installed, the click shows this toast and starts downloading
    // the app.
    waitFor(() -> "请先安装植保软件".equals(ShadowToast.getTextOfLatestToast()));
    Intent[] install = new Intent[1];
    Downloads.waitFor(() -> (install[0] = TestSupport.next(activity)) != null);
    assertEquals(Intent.ACTION_VIEW, install[0].getAction());
    assertEquals("application/vnd.android.package-archive", install[0].getType());
    // Once the download has finished, the entry's label tells the user to tap to install.
    assertEquals("下载完成,点击安装", ((TextView) activity.findViewById(R.id.tv_plant_protection)).getText().toString());
    // The file is saved as 97_.apk although its source name is app-97.apk.
    assertTrue(install[0].getData().toString().endsWith("/97_.apk"));
    try (InputStream in = new FileInputStream(new File(FileUtils.getAppDirectory(), "97_.apk"))) {
      assertArrayEquals(Downloads.fetch(TTAApplication.getInstance().getCommonData().getQiNiuHost() + "app-97.apk"), Downloads.readAll(in));
    }
  }

  @Test
  public void entriesOpenTheGroundStationAppWithTheSessionOrAskForLoginAndRole() {
    // Installed with the same signature as this app, so the session may be handed over.
    installGroundStation(SIGNER);
    HomeActivity activity = start();
    TestSupport.next(activity);
    // the exam entry needs a login first
    activity.findViewById(R.id.ll_exam).performClick();
    // With no one signed in, the click opens LoginActivity instead.
    assertEquals(LoginActivity.class.getName(), TestSupport.next(activity).getComponent().getClassName());
    settle(50);
    // a student has no device role
    TestSupport.signIn("13800000001");
    activity.findViewById(R.id.ll_exam).performClick();
    // Account u1 has no device role, so the click only shows this tip.
    waitFor(() -> activity.getString(R.string.device_entrance_tip).equals(ShadowToast.getTextOfLatestToast()));
    // The tip is shown without starting any screen.
    assertNull(TestSupport.next(activity));
    settle(50);

    // This account has a device role, so the exam entry starts the ground station.
    TestSupport.signIn("13800000002");
    activity.findViewById(R.id.ll_exam).performClick();
    Intent exam = TestSupport.next(activity);
    assertEquals(GROUND_STATION, exam.getComponent());
    // jumpType 1 and current_position 3 are the extras this entry sends; a missing extra reads as
    // 0 and fails the check.
    assertEquals(1, exam.getIntExtra("jumpType", 0));
    assertEquals(3, exam.getIntExtra("current_position", 0));
    settle(50);
    activity.findViewById(R.id.ll_agriculture).performClick();
    Intent agriculture = TestSupport.next(activity);
    assertEquals(GROUND_STATION, agriculture.getComponent());
    // The agriculture entry hands over the current access and refresh tokens.
    assertEquals(UserSessionHelper.getAccessToken(), agriculture.getStringExtra("token"));
    assertEquals(UserSessionHelper.getRefreshToken(), agriculture.getStringExtra("refreshToken"));
    // The token passed must be one that the host itself issued.
    assertTrue(host.tokens.containsKey(agriculture.getStringExtra("token")));
  }

  @Test
  public void aGroundStationThatRefusesToStartIsToldInAToast() {
    installGroundStation(SIGNER);
    HomeActivity activity = start();
    // the system refuses the start (as it does for an activity the other app does not export)
    Instrumentation.ActivityMonitor refuse = new Instrumentation.ActivityMonitor() {
      @Override
      public Instrumentation.ActivityResult onStartActivity(Intent intent) {
        throw new SecurityException("Permission Denial");
      }
    };
    // Added only around the click and removed in finally, so no later test has its starts refused.
    InstrumentationRegistry.getInstrumentation().addMonitor(refuse);
    try {
      activity.findViewById(R.id.ll_agriculture).performClick();
    } finally {
      InstrumentationRegistry.getInstrumentation().removeMonitor(refuse);
    }
    // The refusal is caught and reported to the user as this toast.
    assertEquals("请确认是否安装示例应用！", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aGroundStationSignedByAnotherIsNotGivenTheSession() {
    // A signature different from SIGNER.
    installGroundStation("0bad");
    HomeActivity activity = start();
    TestSupport.next(activity);
    TestSupport.signIn("13800000002");
    activity.findViewById(R.id.ll_agriculture).performClick();
    // treated as not installed: not started with the session
    assertNull(TestSupport.next(activity));
  }

  @Test
  public void theDiscoveryTabShowsThePortalPage() throws Exception {
    HomeActivity activity = start();
    activity.findViewById(R.id.radio_2).performClick();
    // The web view exists only once the discovery fragment has been created.
    waitFor(() -> activity.findViewById(R.id.webview) != null);
    String url = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    // The discovery tab loads index.jsp from the API host.
    assertEquals(ApiHost.address() + "/index.jsp", url);
    assertTrue(fetch(url).contains("发现"));
  }

  /** Installs the ground station app signed with this signature, and signs this app with SIGNER. */
  static void installGroundStation(String signature) {
    // addActivityIfNotPresent makes the component resolvable. Both packages then get signatures,
    // because the comparison reads both; the same call also re-signs the ground station when it is
    // already present.
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    packages.addActivityIfNotPresent(GROUND_STATION);
    packages.getInternalMutablePackageInfo(GROUND_STATION.getPackageName()).signatures =
        new Signature[] {new Signature(signature)};
    packages.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
        new Signature[] {new Signature(SIGNER)};
  }

  /** The app's home screen, with its home tab's feed in place. */
  static HomeActivity start() {
    HomeActivity activity = TestSupport.start(HomeActivity.class);
    // The banner's presence marks the home tab's feed as inflated.
    waitFor(() -> activity.findViewById(R.id.m_banner) != null);
    return activity;
  }

  static String urlOf(Intent intent) {
    // Asserts the target first, so a click that opened some other screen fails here with its class
    // name rather than with a wrong address.
    assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
    return intent.getStringExtra("bundle_extra");
  }

  static String fetch(String url) throws Exception {
    // Pages are compared as text, decoded as UTF-8.
    return new String(Downloads.fetch(url), StandardCharsets.UTF_8);
  }
}
