/*
 * Exercises the fence-setting screen and the route drawing it uses, with ExamTestKit providing the
 * signed-in coach, a relay host that plays drone states, and the started activities. Two tests
 * reach the screen with a field passed as bundle_data: one takes c1 and c2 from the drone's live
 * position and returns the fence, the other opens the screen on a freshly scanned drone. The route
 * tests share openRouteMap, which fills the field, helper and map fields, so each of them must
 * call it first. tearDown closes whatever the kit started.
 */
package com.cn.jalnevel.businese.exam.collcetsitepoints;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.coach.CoachFieldManageActivity;
import com.cn.jalnevel.businese.exam.ExamTestKit;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.geo.DroneFlightMap;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import hosts.RelayHost;

import static com.cn.jalnevel.businese.exam.ExamTestKit.state;
import static com.cn.jalnevel.businese.exam.ExamTestKit.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FenceSettingActivityTest {

  /**
   * One kit per test instance; JUnit makes a new instance for each test, and tearDown closes it.
   */
  private final ExamTestKit kit = new ExamTestKit();

  @After
  public void tearDown() {
    kit.close();
  }

  @Test
  public void fencePointsTakenFromTheDroneAreConfirmedAndReturned() throws Exception {
    kit.coach(true);
    // The relay starts by reporting the drone at this position, which the screen shows as
    // "lat|lon".
    RelayHost relay = kit.relay(state(40.1958, 116.1676, 1.0, null));
    LocationEntity field = new Gson().fromJson(ExamTestKit.find(TestSupport.hosts(), "fields", "f1"), LocationEntity.class);
    FenceSettingActivity fence = kit.start(FenceSettingActivity.class, new Intent().putExtra("bundle_data", field));
    assertTrue(texts(fence).contains("昌平3号场地"));
    // Loading the field draws at least one layer on the screen's map.
    assertFalse(ExamTestKit.map((MapView) fence.findViewById(R.id.m_map_view)).getLayers().isEmpty());

    TestSupport.waitFor(() -> texts(fence).contains("40.1958|116.1676"));
    // With kit.coach(true), the first simple command the screen sends to the relay names drone
    // 1001.
    assertEquals(1001, relay.received(MsgUavSimpleCmd.class).get(0).getUavSerial());
    fence.findViewById(R.id.iv_more).performClick();
    ExamTestKit.dialog(fence).findViewById(R.id.tv_add_position).performClick();
    View dialog = ExamTestKit.dialog(fence);
    // Confirm stays disabled until both c1 and c2 have been taken.
    assertFalse(dialog.findViewById(R.id.m_tv_confirm).isEnabled());
    // c1 and c2 are both taken from the same reported position, so the screen refuses them as
    // equal and stays open.
    dialog.findViewById(R.id.m_tv_c1).performClick();
    dialog.findViewById(R.id.m_tv_c2).performClick();
    dialog.findViewById(R.id.m_tv_confirm).performClick();
    TestSupport.waitFor(() -> "您采的c1点与c2点相等，请重新采点".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(fence.isFinishing());

    // Moving the drone lets c2 be retaken at a different position, in the same dialog view as
    // before.
    relay.sendState(state(40.1952, 116.1683, 1.0, null));
    TestSupport.waitFor(() -> texts(fence).contains("40.1952|116.1683"));
    dialog.findViewById(R.id.m_tv_c2).performClick();
    dialog.findViewById(R.id.m_tv_confirm).performClick();
    assertTrue(fence.isFinishing());
    ShadowActivity shadow = shadowOf(fence);
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    LocationEntity returned = new LocationEntity();
    // The result is the fence's point string; parsing it gives nine points, with c1 at index 7
    // (the first reported latitude, 40.1958) and c2 at index 8 (the new longitude, 116.1683).
    returned.setPoints(shadow.getResultIntent().getStringExtra("bundle_data"));
    assertEquals(9, returned.getList().size());
    assertEquals(40.1958, returned.getList().get(7).getLatitude(), 1e-9);
    assertEquals(116.1683, returned.getList().get(8).getLongitude(), 1e-9);
  }

  @Test
  public void aNewFieldOpensTheFenceScreenOnTheDroneBoundByScan() throws Exception {
    UserInfoEntity coach = kit.coach(false);
    // Clearing the coach's field and saving the session leaves the manage screen with the
    // add-coordinates entry, which scans a drone first.
    coach.setField(null);
    UserSessionHelper.saveUserInfo(coach);
    RelayHost relay = kit.relay(state(40.1957, 116.1677, 1.0, null));
    // The scanner needs the camera permission.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    CoachFieldManageActivity manage = kit.start(CoachFieldManageActivity.class, new Intent());
    ExamTestKit.clickText(manage.getWindow().getDecorView(), "添加坐标");
    TestSupport.waitFor(() -> shadowOf(manage).peekNextStartedActivityForResult() != null);
    Intent scan = shadowOf(manage).getNextStartedActivityForResult().intent;
    // The scanner's result 10002 is taken as the drone serial; the manage screen then starts the
    // fence screen for result, and the test launches that intent itself.
    shadowOf(manage).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "10002"));
    TestSupport.waitFor(() -> shadowOf(manage).peekNextStartedActivityForResult() != null);
    FenceSettingActivity fence = kit.start(FenceSettingActivity.class, shadowOf(manage).getNextStartedActivityForResult().intent);
    TestSupport.waitFor(() -> texts(fence).contains("40.1957|116.1677"));
    // The fence screen's first command names the scanned drone.
    assertEquals(10002, relay.received(MsgUavSimpleCmd.class).get(0).getUavSerial());
  }

  /**
   * Set by openRouteMap for the route tests; because JUnit makes a new instance for each test,
   * they never carry over between tests.
   */
  private LocationEntity field;
  private DroneFlightMap helper;
  private MapboxMap map;

  /** Opens field f1's fence screen, and draws its route with a route helper on a map of its own. */
  private void openRouteMap() throws Exception {
    kit.coach(true);
    kit.relay();
    field = new Gson().fromJson(ExamTestKit.find(TestSupport.hosts(), "fields", "f1"), LocationEntity.class);
    FenceSettingActivity fence = kit.start(FenceSettingActivity.class, new Intent().putExtra("bundle_data", field));
    // A MapView of its own, so the layers checked belong only to this helper's drawing and not to
    // the screen's map.
    MapView view = new MapView(fence, null);
    helper = new DroneFlightMap();
    helper.bindMap(fence, view);
    map = ExamTestKit.map(view);
    // The first route; the tests either draw a second one over it or watch its delayed zoom.
    helper.setRoute(field.getList());
  }

  @Test
  public void aSecondRouteTakesTheFirstOnesPlaceOnTheMap() throws Exception {
    openRouteMap();
    List<LatLng> moved = new ArrayList<>();
    for (LatLng point : field.getList()) {
      // Shifts each point 0.001 degrees north, so every latitude in the second route differs from
      // the first.
      moved.add(new LatLng(point.getLatitude() + 0.001, point.getLongitude()));
    }
    helper.setRoute(moved);
    assertNotNull(map.getLayer("center_point_layer"));
    assertNotNull(map.getLayer("count"));
    // 40.1965 is a latitude of the shifted route (an f1 latitude plus 0.001), so the source now
    // holds the second route, and both layers still exist after the replacement.
    assertTrue(((GeoJsonSource) map.getSource("center_point_source")).getJson().contains("40.1965"));
  }

  @Test
  public void theRouteZoomsInFromTheMainThread() throws Exception {
    openRouteMap();
    // the delayed zoom waits for the main thread, where the map may be changed
    Thread.sleep(300);
    // After 300 ms of real time the zoom is still pending; it lands only once the main thread
    // handles it, at zoom 19.5 on the route's third point (index 2).
    assertNotEquals(19.5, map.getCameraPosition().zoom, 0);
    TestSupport.waitFor(() -> map.getCameraPosition().zoom == 19.5);
    assertEquals(field.getList().get(2), map.getCameraPosition().target);
  }

  @Test
  public void aFieldWithoutCollectedPointsOpensTheFenceScreen() throws Exception {
    UserInfoEntity coach = kit.coach(true);
    // Setting fg1 as the coach's field and saving it gives the manage screen the edit-coordinates
    // entry for that field.
    coach.setField(new Gson().fromJson(ExamTestKit.find(TestSupport.hosts(), "fields", "fg1"), LocationEntity.class));
    UserSessionHelper.saveUserInfo(coach);
    kit.relay();
    CoachFieldManageActivity manage = kit.start(CoachFieldManageActivity.class, new Intent());
    ExamTestKit.clickText(manage.getWindow().getDecorView(), "编辑坐标");
    FenceSettingActivity fence = kit.start(FenceSettingActivity.class, shadowOf(manage).getNextStartedActivityForResult().intent);
    // No position is awaited here; settle gives the screen a short time before its texts are read.
    TestSupport.settle(100);
    assertTrue(texts(fence).contains("南湖5号场地"));
  }
}
