/*
 * Tests the coach's leave-request list and the form that adds a request. pick calls the picker's
 * selection callback directly instead of scrolling a wheel. The first test walks the form's checks
 * in order: an end before the start is refused, then a blank reason is refused, and nothing is
 * stored until the input is valid. A valid request then lands in the host's "coachAskLeaves"
 * table, and the list shows it after resuming. The second test points HostSetting.KEY at an
 * unreachable port and checks the failure toast, the closed dialog and that the screen stays open;
 * Hosts.start restores the server afterwards.
 */
package com.cn.jalnevel.businese.coach.askleave;

import android.content.Intent;
import android.widget.EditText;

import com.cn.jalnevel.R;
import com.cn.jalnevel.entity.DateObject;
import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.cn.jalnevel.view.ChooseTimeView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import hosts.ApiHost;
import hosts.Hosts;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AskLeaveListActivityTest {

  /** Picks a time on the picker's wheel: start of the next hour plus the given hours. */
  private static void pick(ChooseTimeView view, int hours) {
    // The base time is the start of the next hour, and each addHour adds one hour, so pick(view,
    // 3) lands at that base plus three hours.
    DateObject time = DateObject.getNewStartTime();
    for (int i = 0; i < hours; i++) {
      time.addHour();
    }
    // Passes both the DateObject and its timestamp, the same values the picker hands over on a
    // real selection.
    view.onTimeSelected(view, time, DateObject.changeToTimeStamp(time));
  }

  @Test
  public void listAndNewRequest() {
    ApiHost host = hosts();
    signIn("13800000002");
    // buildActivity(...).setup() is used instead of start so that the controller is kept and the
    // same list can be paused and resumed later.
    ActivityController<AskLeaveListActivity> controller = Robolectric.buildActivity(AskLeaveListActivity.class,
        new Intent().setClassName("com.cn.jalnevel", AskLeaveListActivity.class.getName())).setup();
    AskLeaveListActivity list = controller.get();
    waitForText(list, "请假原因：参加教练培训");
    assertTrue(joined(list).contains("审核状态：已通过"));

    tap(navBar(list).getRightButtonLayout());
    CoachAskLeaveActivity ask = start(CoachAskLeaveActivity.class, next(list));
    ChooseTimeView start = ask.findViewById(R.id.m_ct_leave_start_time);
    ChooseTimeView end = ask.findViewById(R.id.m_ct_leave_end_time);
    // The row count taken before submitting tells whether a refusal stored anything, and it is
    // also the index where the new request must appear.
    int before = host.table("coachAskLeaves").size();
    // a start after the end is refused
    pick(start, 3);
    // The start is base+3h and the end is base+1h, so the end comes before the start.
    pick(end, 1);
    ((EditText) ask.findViewById(R.id.m_et_leave_reason)).setText("身体不适");
    tap(navBar(ask).getRightButtonLayout());
    assertEquals("结束时间必须晚于开始时间", toast());
    // an empty reason is refused
    pick(end, 5);
    ((EditText) ask.findViewById(R.id.m_et_leave_reason)).setText("  ");
    tap(navBar(ask).getRightButtonLayout());
    assertEquals("请输入请假原因", toast());
    assertEquals(before, host.table("coachAskLeaves").size());
    // a valid request is stored and the screen closes
    ((EditText) ask.findViewById(R.id.m_et_leave_reason)).setText("身体不适");
    tap(navBar(ask).getRightButtonLayout());
    waitFor(ask::isFinishing);
    JsonObject stored = host.table("coachAskLeaves").get(before).getAsJsonObject();
    // The start at base+3h and the end at base+5h give a 2 hour span, which is 7,200,000 ms.
    assertEquals(2 * 3600000L, stored.get("endTime").getAsLong() - stored.get("startTime").getAsLong());
    // back on the list, it reloads with the new request pending
    controller.pause().resume();
    waitForText(list, "请假原因：身体不适");
    assertTrue(joined(list).contains("审核状态：待审核"));
  }

  @Test
  public void aRequestTheServerCannotTakeIsToldAndFreesTheScreen() throws Exception {
    hosts();
    signIn("13800000002");
    CoachAskLeaveActivity ask = start(CoachAskLeaveActivity.class);
    pick(ask.findViewById(R.id.m_ct_leave_start_time), 1);
    pick(ask.findViewById(R.id.m_ct_leave_end_time), 3);
    ((EditText) ask.findViewById(R.id.m_et_leave_reason)).setText("身体不适");
    // the server cannot be reached
    System.setProperty(HostSetting.KEY, Hosts.LOCAL + ":1");
    try {
      tap(navBar(ask).getRightButtonLayout());
      waitFor(() -> "申请提交失败，请检查网络后重试".equals(toast()));
    } finally {
      // Hosts.start runs in finally so that later tests get a working server even if the wait
      // above times out.
      Hosts.start();
    }
    // The progress dialog must be dismissed on failure, otherwise the screen would stay blocked.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(ask.isFinishing());
  }
}
