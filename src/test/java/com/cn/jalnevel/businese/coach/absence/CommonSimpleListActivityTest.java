/*
 * Runs the coach's absence list screen and the student's absence detail screen against the test
 * hosts under Robolectric. Each test calls hosts() and signIn with a coach or a student account,
 * starts an activity, waits for text that only loaded data can supply, and then checks the joined
 * text. The first test opens the same activity three ways: with a class in "bundle_data", with
 * "bundle_type" 2 and with "bundle_type" 3. The second test starts the detail screen with an empty
 * bundle, so that screen has to fetch the record itself.
 */
package com.cn.jalnevel.businese.coach.absence;

import android.content.Intent;
import android.os.Bundle;

import com.cn.jalnevel.entity.ClassEntity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommonSimpleListActivityTest {

  @Test
  public void classAbsencesWorkingHoursAndMyAbsences() {
    hosts();
    signIn("13800000002");
    // type 1, as ClassListActivity opens it for a class
    ClassEntity k1 = new Gson().fromJson("{\"id\":\"k1\",\"name\":\"多旋翼一班\"}", ClassEntity.class);
    // Only "bundle_data" is set and no "bundle_type", so this is the path that a class tap takes.
    CommonSimpleListActivity absences = start(CommonSimpleListActivity.class,
        new Intent().putExtra("bundle_data", k1));
    // The check waits for a student's name rather than the title, because the title can show
    // before the rows have loaded.
    waitForText(absences, "陈一");
    String shown = joined(absences);
    assertTrue(shown, shown.contains("多旋翼一班学员缺勤情况"));
    assertTrue(shown, shown.contains("陈一|多旋翼一班|缺勤2次（请假1次，旷课1次）"));
    assertTrue(shown, shown.contains("黄二|多旋翼一班|缺勤1次（请假0次，旷课1次）"));

    // types 2 and 3, as the coach header opens them
    CommonSimpleListActivity hours = start(CommonSimpleListActivity.class, new Intent().putExtra("bundle_type", 2));
    // The label is waited for first, so the course name read next comes from the loaded data.
    waitForText(hours, "工时数：");
    assertTrue(joined(hours).contains("外场悬停训练"));

    CommonSimpleListActivity mine = start(CommonSimpleListActivity.class, new Intent().putExtra("bundle_type", 3));
    waitForText(mine, "黄二");
    shown = joined(mine);
    assertTrue(shown, shown.contains("陈一|外场悬停训练") && shown.contains("王小明") && shown.contains("航线飞行"));
  }

  @Test
  public void aStudentsLeaveRecordWithItsMissedCourses() {
    hosts();
    signIn("13800000001");
    // the student header's attendance entry sends an empty bundle: the record is fetched
    AbsenceDetailActivity detail = start(AbsenceDetailActivity.class, new Intent().putExtras(new Bundle()));
    waitForText(detail, "缺勤课程：外场悬停训练");
    String shown = joined(detail);
    assertTrue(shown, shown.contains("缺勤总次数：2次（1次未按时预约,1次预约未去）"));
    assertTrue(shown, shown.contains("15:30-17:30"));
  }
}
