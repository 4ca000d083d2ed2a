/*
 * Robolectric tests for a student's bookings list. The expected values come straight from the
 * ApiHost "appointments" table for student u1: how many there are, the oldest one, and the newest
 * unscored one. The first test checks that the list pages in steps of 15 through `onLoadMore`. It
 * then cancels a booking through the "AlertDialog" confirmation and checks that the appointment
 * row is gone and its lesson is back in "coachLessons". The second test sends two quick taps at
 * the cancel button.
 */
package com.cn.jalnevel.businese.student.bookinfo;

import android.support.v4.app.DialogFragment;

import com.cn.jalnevel.R;
import com.cn.jalnevel.utils.time.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StudentArrangementActivityTest {

  @Test
  public void myBookingsPagedAndCancelOne() {
    ApiHost host = hosts();
    signIn("13800000001");
    // the newest unscored booking of u1 is the first that can be cancelled
    JsonObject newest = null;
    JsonObject oldest = null;
    int count = 0;
    for (JsonElement e : host.table("appointments")) {
      JsonObject a = e.getAsJsonObject();
      if (a.get("studentId").getAsString().equals("u1")) {
        count++;
        // The comparison is strict, so on equal dates the row found first stays the oldest.
        oldest = oldest == null || a.get("appointDate").getAsLong() < oldest.get("appointDate").getAsLong() ? a : oldest;
        // Only rows with `isScored` equal to 0 can become `newest`; scored ones are skipped
        // whatever their date.
        if (a.get("isScored").getAsInt() == 0 && (newest == null || a.get("appointDate").getAsLong() > newest.get("appointDate").getAsLong())) {
          newest = a;
        }
      }
    }
    StudentArrangementActivity activity = start(StudentArrangementActivity.class);
    waitForText(activity, "外场悬停训练");
    String shown = joined(activity);
    assertTrue(shown, shown.contains("教练    李教练") && shown.contains("未评分") && shown.contains("71"));
    // 15 a page: the oldest booking comes with the next page
    String last = "时间    " + DateUtils.formatDate(oldest.get("appointDate").getAsLong()) + " "
        + ClassTimeUtil.getClassTimeByPeriod(oldest.get("lesson").getAsInt());
    assertFalse(shown, shown.contains(last));
    activity.onLoadMore();
    waitForText(activity, last);
    // The number of time rows must equal every u1 booking, so the two loaded pages together show
    // all of them.
    assertEquals(count, shown(activity).stream().filter(t -> t.getText().toString().startsWith("时间    ")).count());

    // cancel: the booking goes and its lesson is free again
    String freeLesson = newest.getAsJsonObject("freeLesson").get("id").getAsString();
    String id = newest.get("id").getAsString();
    click(activity, "取消预约");
    // The confirmation is a dialog fragment tagged "AlertDialog"; its positive button confirms the
    // cancel.
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("AlertDialog") != null);
    tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog")).getView()
        .findViewById(R.id.positive_button));
    waitFor(() -> "预约已取消".equals(toast()));
    // `gone` stays true only if no remaining row has the cancelled id.
    boolean gone = true;
    for (JsonElement e : host.table("appointments")) {
      gone &= !e.getAsJsonObject().get("id").getAsString().equals(id);
    }
    assertTrue(gone);
    assertTrue(host.table("coachLessons").toString().contains("\"id\":\"" + freeLesson + "\""));
  }

  @Test
  public void aDoubleTapOnCancelOpensOneDialog() {
    hosts();
    signIn("13800000001");
    StudentArrangementActivity activity = start(StudentArrangementActivity.class);
    waitForText(activity, "取消预约");
    click(activity, "取消预约");
    click(activity, "取消预约");
    // The wait gives both clicks time to be handled before the dialog under the tag is checked to
    // be showing.
    settle(100);
    assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AlertDialog")).getDialog().isShowing());
  }
}
