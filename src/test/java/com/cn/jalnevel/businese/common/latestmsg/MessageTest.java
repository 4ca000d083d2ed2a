package com.cn.jalnevel.businese.common.latestmsg;

import android.content.Intent;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.common.calendar.WorkScheduleActivity;
import com.jalnevel.widget.calendar.model.CalendarDate;
import com.jalnevel.widget.calendar.view.MonthPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

  @Test
  public void messagesOpenTheWorkScheduleCalendar() {
    signIn("13900000002");
    MessageActivity messages = start(MessageActivity.class);
    messages.findViewById(R.id.right_button_layout).performClick();
    Intent opened = next(messages);
    assertEquals(WorkScheduleActivity.class.getName(), opened.getComponent().getClassName());

    WorkScheduleActivity schedule = start(WorkScheduleActivity.class, opened);
    TextView month = schedule.findViewById(R.id.show_month_view);
    assertEquals(new CalendarDate().toString(), month.getText().toString());

    schedule.findViewById(R.id.next_month).performClick();
    settle(100);
    assertEquals(MonthPager.CENTER_POSITION + 1, ((MonthPager) schedule.findViewById(R.id.calendar_view)).getCurrentPosition());
    schedule.findViewById(R.id.back_today_button).performClick();
    settle(100);
    assertEquals(new CalendarDate().toString(), month.getText().toString());
  }
}
