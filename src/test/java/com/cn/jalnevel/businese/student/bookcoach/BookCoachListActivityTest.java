/*
 * Robolectric tests for the practice booking flow: the drone type screen, then the coach list,
 * then the lesson dialog tagged "chooseTime", then the order screen. The two public static
 * helpers, `coaches` and `lessons`, carry a test from one screen to the next, and other tests can
 * reuse them. The test checks state in the ApiHost tables "appointments" and "coachLessons" before
 * and after a booking. Reopening the dialog after a booking only works once the main looper has
 * been idled.
 */
package com.cn.jalnevel.businese.student.bookcoach;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.student.bookinfo.BookOrderActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookCoachListActivityTest {

  /** Taps the coach's row and returns the lesson dialog's view once it shows. */
  public static View lessons(BookCoachListActivity activity, String coach) {
    click(activity, coach);
    // The dialog fragment is committed asynchronously and builds its view later, so both the
    // fragment and its view are polled for; reading either one earlier can give null.
    waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("chooseTime") != null
        && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chooseTime")).getView() != null);
    return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chooseTime")).getView();
  }

  /** Picks the F450 for the course and returns the coach list once 李教练 shows. */
  public static BookCoachListActivity coaches(ClassEntity course) {
    // The course goes in under "bundle_data", the same extra key the first test uses to open the
    // type screen.
    ChoosePracticeDroneTypeActivity types = start(ChoosePracticeDroneTypeActivity.class,
        new Intent().putExtra("bundle_data", course));
    waitForText(types, "四旋翼 F450");
    click(types, "四旋翼 F450");
    // `next(types)` gives the intent the type screen started after the tap, so the coach list
    // opens exactly as the app would open it.
    BookCoachListActivity book = start(BookCoachListActivity.class, next(types));
    waitForText(book, "教练：李教练");
    return book;
  }

  @Test
  public void chooseTypeBookACoachsFreeLessonAndPay() {
    ApiHost host = hosts();
    signIn("13800000001");
    // an outdoor practice course opens the drone type choice with the course
    ClassEntity practice = new Gson().fromJson("{\"id\":\"pr1\",\"name\":\"外场悬停训练\",\"step\":2,\"lesson\":1}", ClassEntity.class);
    ChoosePracticeDroneTypeActivity types = start(ChoosePracticeDroneTypeActivity.class,
        new Intent().putExtra("bundle_data", practice));
    waitForText(types, "六旋翼 M600");
    click(types, "四旋翼 F450");
    Intent next = next(types);
    // Tapping a drone type must route to the coach list and not to some other screen.
    assertEquals(BookCoachListActivity.class.getName(), next.getComponent().getClassName());

    // coaches with free F450 lessons tomorrow
    BookCoachListActivity book = start(BookCoachListActivity.class, next);
    waitForText(book, "教练：周教练");
    String shown = joined(book);
    assertTrue(shown, shown.contains("教练：李教练") && shown.contains("四旋翼 F450") && shown.contains("外场悬停训练"));
    View dialog = lessons(book, "教练：李教练");
    // Of the three slots, the first and third are enabled and the second is not, so the enabled
    // state follows which lessons are free for this coach.
    assertTrue(dialog.findViewById(R.id.m_tv_time1).isEnabled());
    assertFalse(dialog.findViewById(R.id.m_tv_time2).isEnabled());
    assertTrue(dialog.findViewById(R.id.m_tv_time3).isEnabled());
    // booking needs a chosen lesson
    tap(dialog.findViewById(R.id.m_tv_book_now));
    assertEquals("请先选择预约时间", toast());
    // The count is taken before booking so that index `bookings` at the later check points at the
    // row the booking appends.
    int bookings = host.table("appointments").size();
    // Lesson "l1" must be free before the booking so that its later absence proves the booking
    // took it.
    assertTrue(host.table("coachLessons").toString().contains("\"l1\""));
    tap(dialog.findViewById(R.id.m_tv_time1));
    tap(dialog.findViewById(R.id.m_tv_book_now));

    // the lesson leaves the free list; this student's 16th booking goes on to payment
    Intent[] pay = new Intent[1];
    waitFor(() -> (pay[0] = next(book)) != null);
    assertEquals("添加成功，请完成支付", toast());
    assertFalse(host.table("coachLessons").toString().contains("\"l1\""));
    assertEquals("u1", host.table("appointments").get(bookings).getAsJsonObject().get("studentId").getAsString());
    assertEquals(BookOrderActivity.class.getName(), pay[0].getComponent().getClassName());
    BookOrderActivity order = start(BookOrderActivity.class, pay[0]);
    shown = joined(order);
    assertTrue(shown, shown.contains("外场悬停训练预约") && shown.contains("教练:李教练") && shown.contains("￥ 0.01"));
    // No agreement box was ticked, so tapping start only raises the toast and places no order.
    tap(order.findViewById(R.id.m_tv_start_book));
    assertEquals("请勾选示例售后协议", toast());

    // the booked lesson is no longer offered
    shadowOf(Looper.getMainLooper()).idle();
    View again = lessons(book, "教练：李教练");
    assertFalse(again.findViewById(R.id.m_tv_time1).isEnabled());
    assertTrue(again.findViewById(R.id.m_tv_time3).isEnabled());
  }

  @Test
  public void aLessonDialogOpenedAgainAfterBookingAsksForALesson() {
    signIn("13800000001");
    ClassEntity practice = new Gson().fromJson("{\"id\":\"pr1\",\"name\":\"外场悬停训练\",\"step\":2,\"lesson\":1}", ClassEntity.class);
    BookCoachListActivity book = coaches(practice);
    View dialog = lessons(book, "教练：李教练");
    tap(dialog.findViewById(R.id.m_tv_time1));
    tap(dialog.findViewById(R.id.m_tv_book_now));
    // The payment intent shows the booking went through, which is the point where the dialog has
    // been used once.
    waitFor(() -> next(book) != null);

    // the booking closed the dialog; opened again, it has no lesson chosen yet
    shadowOf(Looper.getMainLooper()).idle();
    View again = lessons(book, "教练：李教练");
    tap(again.findViewById(R.id.m_tv_book_now));
    assertEquals("请先选择预约时间", toast());
  }
}
