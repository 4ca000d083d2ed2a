/*
 * Robolectric tests of the coach's message list and the work schedule it links to. The first test
 * books a lesson as a student, using the booking helpers of BookCoachListActivityTest. It then
 * cancels an appointment through the arrangement API as the coach and reads the message list. The
 * second test checks that the schedule calendar opens on the current date, moves one page forward,
 * and returns to today.
 */
package com.cn.jalnevel.businese.common.latestmsg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.common.calendar.WorkScheduleActivity;
import com.cn.jalnevel.businese.student.bookcoach.BookCoachListActivity;
import com.cn.jalnevel.businese.student.bookcoach.BookCoachListActivityTest;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ArrangementApi;
import com.google.gson.Gson;
import com.jalnevel.widget.calendar.model.CalendarDate;
import com.jalnevel.widget.calendar.view.MonthPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

  @Test
  public void messagesListTheLatestBookingsAndCancellationsOfTheCoachsLessons() {
    // a student books the coach's lesson of a course from the student's own course list
    signIn("13800000001");
    // The course is the second row of the stuPractices table; its name is later expected on the
    // booking message.
    ClassEntity course = new Gson().fromJson(hosts().table("stuPractices").get(1), ClassEntity.class);
    BookCoachListActivity book = BookCoachListActivityTest.coaches(course);
    View lessons = BookCoachListActivityTest.lessons(book, "教练：李教练");
    // Picks the second time slot and books it. The wait ends once coachLessons no longer contains
    // lesson l7, which is how the host shows the booking is done.
    tap(lessons.findViewById(R.id.m_tv_time2));
    tap(lessons.findViewById(R.id.m_tv_book_now));
    waitFor(() -> !hosts().table("coachLessons").toString().contains("\"l7\""));

    signIn("13800000002");
    // blockingFirst makes the cancellation finish on the host before the message screen loads.
    RetrofitClient.getInstance().getService(ArrangementApi.class).deleteAppointment("a22").blockingFirst();
    MessageActivity messages = start(MessageActivity.class);
    RecyclerView list = messages.findViewById(R.id.recyclerView);
    // At least three rows must be laid out so rows 0 to 2 can be read. Row 0 is the booking just
    // made, row 1 the cancellation, row 2 a seeded booking.
    waitFor(() -> list.getChildCount() > 2);
    assertEquals("预约", text(list.getChildAt(0), R.id.tv_type));
    assertEquals("王小明", text(list.getChildAt(0), R.id.m_tv_student_name));
    assertEquals(course.getName(), text(list.getChildAt(0), R.id.m_tv_class_name));
    assertEquals("取消预约", text(list.getChildAt(1), R.id.tv_type));
    assertEquals("黄二", text(list.getChildAt(1), R.id.m_tv_student_name));
    assertEquals("13900000072", text(list.getChildAt(1), R.id.m_tv_phone_number));
    // Only the end of the time text is checked, so the date part before the slot does not matter.
    assertTrue(text(list.getChildAt(1), R.id.m_tv_class_time).endsWith("14:00—16:00"));
    assertEquals("外场悬停训练", text(list.getChildAt(1), R.id.m_tv_class_name));
    assertEquals("预约", text(list.getChildAt(2), R.id.tv_type));
    assertEquals("陈一", text(list.getChildAt(2), R.id.m_tv_student_name));
  }

  @Test
  public void messagesOpenTheWorkScheduleCalendar() {
    signIn("13900000002");
    MessageActivity messages = start(MessageActivity.class);
    messages.findViewById(R.id.right_button_layout).performClick();
    Intent opened = next(messages);
    assertEquals(WorkScheduleActivity.class.getName(), opened.getComponent().getClassName());

    WorkScheduleActivity schedule = start(WorkScheduleActivity.class, opened);
    TextView month = schedule.findViewById(R.id.show_month_view);
    // The month label must match a fresh CalendarDate in its string form.
    assertEquals(new CalendarDate().toString(), month.getText().toString());

    schedule.findViewById(R.id.next_month).performClick();
    settle(100);
    // The pager rests on CENTER_POSITION, so one tap on next month moves it to CENTER_POSITION +
    // 1.
    assertEquals(MonthPager.CENTER_POSITION + 1, ((MonthPager) schedule.findViewById(R.id.calendar_view)).getCurrentPosition());
    schedule.findViewById(R.id.back_today_button).performClick();
    settle(100);
    // back_today_button must bring the label back to the current date.
    assertEquals(new CalendarDate().toString(), month.getText().toString());
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }
}
