package com.cn.jalnevel.businese.exam;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.exam.examineetesting.ExamSpeechActivity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.socket.NettyClient;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.widge.popwindow.DropDownMenu;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hosts.ApiHost;
import hosts.RelayHost;

/**
 * What the live practice and exam tests share: the coach u2, the relay stand-in fed with a track,
 * activities closed after each test (so none stays on the EventBus or connected), shown text.
 */
public class ExamTestKit {

  private static final String[] TABLES = {"users", "examinees", "fields", "appointment_students"};
  private final List<ActivityController<?>> controllers = new ArrayList<>();
  private JsonObject saved;
  public RelayHost relay;

  /** Signs in the coach; with a drone and field as binding and field management leave them. */
  public UserInfoEntity coach(boolean withDroneAndField) {
    ApiHost host = TestSupport.hosts();
    saved = new JsonObject();
    for (String table : TABLES) {
      saved.add(table, host.table(table).deepCopy());
    }
    UserInfoEntity coach = TestSupport.signIn("13800000002");
    coach.setPlaneInfo(withDroneAndField ? new Gson().fromJson(find(host, "planes", "d1"), DroneEntity.class) : null);
    if (withDroneAndField) {
      coach.setField(new Gson().fromJson(find(host, "fields", "f1"), LocationEntity.class));
    }
    UserSessionHelper.saveUserInfo(coach);
    return coach;
  }

  public static JsonObject find(ApiHost host, String table, String id) {
    for (JsonElement e : host.table(table)) {
      if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  /** Starts the relay stand-in with these track lines, one state every interval (50 ms) once started. */
  public RelayHost relay(String... lines) throws Exception {
    return relay(50, lines);
  }

  public RelayHost relay(long interval, String... lines) throws Exception {
    File file = File.createTempFile("track", ".txt");
    file.deleteOnExit();
    Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    relay = new RelayHost(file, interval).start();
    return relay;
  }

  public <T extends Activity> T start(Class<T> cls, Intent intent) {
    ActivityController<T> controller =
        Robolectric.buildActivity(cls, intent.setClassName("com.cn.jalnevel", cls.getName())).create();
    controllers.add(controller);
    if (controller.get() instanceof ExamSpeechActivity) {
      // the text-to-speech engine reports it is ready, as a device's engine does once bound
      Shadows.shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }
    controller.start().postCreate(null).resume().visible();
    return controller.get();
  }

  /** Starts the activity the given one started last, as the app would. */
  public <T extends Activity> T follow(Activity from, Class<T> expected) {
    Intent next = TestSupport.next(from);
    if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
      throw new AssertionError("expected " + expected.getSimpleName() + ", started " + next);
    }
    return start(expected, next);
  }

  /** Closes the activities, waits for the socket to close, stops the relay, restores the stand-in's data. */
  public void close() {
    for (int i = controllers.size() - 1; i >= 0; i--) {
      if (!controllers.get(i).get().isDestroyed()) {
        controllers.get(i).pause().stop().destroy();
      }
    }
    NettyClient.getInstance().disconnect();
    TestSupport.waitFor(() -> !NettyClient.getInstance().getConnectStatus());
    if (relay != null) {
      relay.stop();
    }
    for (int i = 0; saved != null && i < TABLES.length; i++) {
      JsonArray rows = TestSupport.hosts().table(TABLES[i]);
      while (rows.size() > 0) {
        rows.remove(0);
      }
      rows.addAll(saved.getAsJsonArray(TABLES[i]));
    }
    TestSupport.settle(100);
  }

  /** All texts shown under the view (every row of a list), one a line. */
  public static String texts(View view) {
    StringBuilder out = new StringBuilder();
    collect(view, out);
    return out.toString();
  }

  public static String texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  private static void collect(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof RecyclerView) {
      layOut(view);
    }
    if (view instanceof TextView) {
      out.append(((TextView) view).getText()).append('\n');
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      collect(((ViewGroup) view).getChildAt(i), out);
    }
  }

  private static void layOut(View list) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 8000);
  }

  /** The view of the dialog fragment shown last, or null. */
  public static View dialog(FragmentActivity activity) {
    TestSupport.settle(50);
    View last = null;
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (f instanceof DialogFragment && f.isAdded() && f.getView() != null) {
        last = f.getView();
      }
    }
    return last;
  }

  public static void clickRow(RecyclerView list, int position) {
    layOut(list);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  /** Opens the menu's tab with this title and picks the item, as its pop-up list does. */
  public static void pick(DropDownMenu menu, String tab, int position, String item) {
    clickText(menu, tab);
    menu.onItemSelected(position, item);
  }

  public static void clickText(View root, String text) {
    View view = findText(root, text);
    if (view == null) {
      throw new AssertionError("no view shows " + text);
    }
    view.performClick();
  }

  private static View findText(View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = findText(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  public static MapboxMap map(MapView view) {
    final MapboxMap[] map = new MapboxMap[1];
    view.getMapAsync(m -> map[0] = m);
    TestSupport.waitFor(() -> map[0] != null);
    return map[0];
  }

  /** The GeoJSON of every flight-track line on the map. */
  public static String track(MapView view) {
    StringBuilder out = new StringBuilder();
    for (Source source : map(view).getSources()) {
      if (source.getId().startsWith("drone_line_source")) {
        out.append(((GeoJsonSource) source).getJson());
      }
    }
    return out.toString();
  }

  /** A line of the relay's track: position, height, then fixed telemetry, and the addition JSON. */
  public static String state(double lat, double lon, double height, String addition) {
    return lat + "," + lon + "," + height + ",1.5,90,48.6,18,5" + (addition == null ? "" : "|" + addition);
  }
}
