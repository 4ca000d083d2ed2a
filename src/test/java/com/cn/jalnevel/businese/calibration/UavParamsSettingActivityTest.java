/*
 * Exercises the parameter-settings screen and the screens it opens. Rows come from the server
 * table (three rows); without it they come from a cached JSON string in preferences, and otherwise
 * from the asset table. Connecting a Drone then fills each row's value and the firmware and RTK
 * labels. A row click starts UavParamsInfoActivity, which range-checks the input, writes the
 * parameter to the drone and returns RESULT_OK; the list then shows the new value, and restoring
 * defaults brings the old value back. The RTK and drone-id rows open UavRTKSwitchActivity and
 * UavIdSwitchActivity, both driven through a dialog tagged "rtk".
 */
package com.cn.jalnevel.businese.calibration;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.calibration.MsgValue;
import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.cn.jalnevel.utils.PrefsUtils;
import com.jalnevel.widget.pullrefreshrecyclerview.CustomRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import hosts.Drone;

import static com.cn.jalnevel.TestSupport.hosts;
import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UavParamsSettingActivityTest {

  private UavParamsSettingActivity activity;
  private Activity other;
  private Drone drone;

  @After
  public void release() {
    DroneLink.release(activity, drone);
    // other is set only by tests that open a second screen, so it is unregistered only then.
    if (other != null) {
      DroneLink.unregister(other);
    }
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private void clickRow(int position) {
    RecyclerView rv = ((CustomRefreshView) activity.findViewById(R.id.m_custom_refresh_layout)).getRecyclerView();
    // Measuring and laying out at 1080x1920 binds the rows, so findViewHolderForAdapterPosition
    // finds a holder and the name column has a real width to check.
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 1920);
    View row = rv.findViewHolderForAdapterPosition(position).itemView;
    // the name column keeps its room beside the value
    assertTrue(row.findViewById(R.id.params_name).getWidth() > 0);
    row.performClick();
  }

  /** Server table; each value read from the drone; one edited, written, echoed; restore and re-read. */
  @Test
  public void readsEditsAndRestoresParameters() throws Exception {
    hosts();
    activity = start(UavParamsSettingActivity.class);
    // The server table gives three rows, the first being WPNAV_SPEED.
    waitFor(() -> activity.params.size() == 3);
    assertEquals("WPNAV_SPEED", activity.params.get(0).getName());
    // Drone 5001 holds 800 at parameter 3, 3000 at 7 and 1 at 12; rows 0, 1 and 2 end up with
    // those values in that order.
    drone = DroneLink.connect(activity, R.id.connect_uav_tv, new Drone(5001).param(3, 800).param(7, 3000).param(12, 1));
    waitFor(() -> activity.params.get(2).getValue() == 1);
    assertEquals(800, activity.params.get(0).getValue(), 0);
    assertEquals(3000, activity.params.get(1).getValue(), 0);
    waitFor(() -> text(activity, R.id.m_tv_uav_fcu_version).equals("1.2.3"));
    waitFor(() -> text(activity, R.id.m_rtk_setting_tv).equals("U840A001"));

    clickRow(0);
    Intent edit = next(activity);
    assertEquals(UavParamsInfoActivity.class.getName(), edit.getComponent().getClassName());
    // between screens the intent goes through a parcel: the edit screen gets its own copy of the row
    Parcel parcel = Parcel.obtain();
    edit.writeToParcel(parcel, 0);
    // Rewinding to position 0 makes createFromParcel read from the start of what writeToParcel
    // wrote.
    parcel.setDataPosition(0);
    // The edit screen is started directly from the rebuilt intent, not by the list screen.
    UavParamsInfoActivity info = start(UavParamsInfoActivity.class, Intent.CREATOR.createFromParcel(parcel));
    other = info;
    EditText value = (EditText) info.findViewById(R.id.m_value_et);
    // 5000 shows the range error as soon as it is typed, and confirming with it only raises a
    // toast; 1500.3 is then accepted.
    value.setText("5000");
    assertEquals(info.getString(R.string.error_input_not_beyond), text(info, R.id.m_input_error));
    DroneLink.click(info, R.id.m_confirm_tv);
    assertEquals(info.getString(R.string.error_input_not_satisfy), ShadowToast.getTextOfLatestToast());
    value.setText("1500.3");
    DroneLink.click(info, R.id.m_confirm_tv);
    waitFor(() -> shadowOf(info).getResultCode() == Activity.RESULT_OK);
    // The drone keeps parameter 3 as a float, hence the float comparison with 1500.3f.
    assertEquals(1500.3f, drone.params.get(3), 0);
    assertEquals(info.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    // The list screen did not start info itself, so its result is handed over explicitly; row 0
    // then shows 1500.3.
    shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(info).getResultIntent());
    assertEquals(1500.3, activity.params.get(0).getValue(), 0);
    DroneLink.unregister(info);

    // restore defaults: the drone acks 245 and the table is read again
    activity.findViewById(R.id.right_button_layout).performClick();
    settle(30);
    ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
    // Row 0 goes back to 800, the drone's value before the edit.
    waitFor(() -> activity.params.get(0).getValue() == 800);
    assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
  }

  /** Without the server: the cached table, else the asset's. */
  @Test
  public void fallsBackToCachedThenAssetTable() throws Exception {
    hosts();
    String local = System.getProperty(HostSetting.KEY);
    try {
      System.setProperty(HostSetting.KEY, "127.0.0.1:1");
      // A one-row cached table whose name, CACHED, tells it apart from both the server and the
      // asset rows.
      PrefsUtils.putString(PrefsUtils.keyParamData,
          "[{\"id\":9,\"name\":\"CACHED\",\"type\":9,\"minValue\":0,\"maxValue\":5,\"isEnum\":0}]");
      activity = start(UavParamsSettingActivity.class);
      waitFor(() -> activity.params.size() == 1);
      assertEquals("CACHED", activity.params.get(0).getName());
      // The first screen is unregistered by hand, since release only handles the activity field,
      // which is reassigned next.
      DroneLink.unregister(activity);

      // An empty cached string is not used, so the screen falls through to the asset table, which
      // has more than one row.
      PrefsUtils.putString(PrefsUtils.keyParamData, "");
      activity = start(UavParamsSettingActivity.class);
      waitFor(() -> activity.params.size() > 1);
      List<MsgValue> params = activity.params;
      assertEquals("ANGLE_MAX", params.get(0).getName());
      // Row 5 of the asset table is an enum parameter; getEnumType() holds its option labels by
      // index.
      MsgValue enumParam = params.get(5);
      assertEquals("FS_BATT_ENABLE", enumParam.getName());
      assertEquals("返航", enumParam.getEnumType()[2]);
    } finally {
      System.setProperty(HostSetting.KEY, local);
    }
  }

  /** The RTK and drone-id rows open their screens: the RTK id is read and set, the drone id switched. */
  @Test
  public void switchesRtkIdAndDroneId() throws Exception {
    hosts();
    activity = start(UavParamsSettingActivity.class);
    waitFor(() -> activity.params.size() == 3);
    drone = DroneLink.connect(activity, R.id.connect_uav_tv, new Drone(5003).param(3, 800).param(7, 3000).param(12, 1));

    // The RTK screen first reads the id from the drone (U840A001); entering U840A777 in its dialog
    // sets drone.rtkId and then the label.
    DroneLink.click(activity, R.id.m_rtk_setting_flt);
    Intent rtk = next(activity);
    assertEquals(UavRTKSwitchActivity.class.getName(), rtk.getComponent().getClassName());
    final UavRTKSwitchActivity rtkScreen = start(UavRTKSwitchActivity.class, rtk);
    other = rtkScreen;
    waitFor(() -> text(rtkScreen, R.id.m_rtk_setting_tv).equals("U840A001"));
    enterInDialog(rtkScreen, "U840A777");
    waitFor(() -> "U840A777".equals(drone.rtkId));
    waitFor(() -> text(rtkScreen, R.id.m_rtk_setting_tv).equals("U840A777"));
    assertEquals(rtkScreen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    DroneLink.unregister(rtkScreen);

    // The drone-id screen uses the same row id, dialog tag and field ids as the RTK screen, so
    // enterInDialog drives both; after the success toast selectedUav holds the typed id.
    DroneLink.click(activity, R.id.m_uav_id_setting_flt);
    Intent id = next(activity);
    assertEquals(UavIdSwitchActivity.class.getName(), id.getComponent().getClassName());
    final UavIdSwitchActivity idScreen = start(UavIdSwitchActivity.class, id);
    other = idScreen;
    enterInDialog(idScreen, "5099");
    waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("5099", idScreen.selectedUav);
  }

  private static void enterInDialog(android.support.v4.app.FragmentActivity screen, String text) {
    DroneLink.click(screen, R.id.m_rtk_setting_flt);
    settle(30);
    // Both switch screens show their input dialog under the fragment tag "rtk", so one lookup
    // serves either screen.
    Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("rtk");
    ((EditText) dialog.getView().findViewById(R.id.m_rtk_id_tv)).setText(text);
    dialog.getView().findViewById(R.id.positive_button).performClick();
    settle(30);
  }
}
