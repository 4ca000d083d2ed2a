/*
 * Checks that tapping a class in the coach's class list opens a screen chosen by the list's
 * "bundle_type". Type 6 opens the student list and passes the type on, type 7 opens the absence
 * list, and type 4 opens the learning-state screen, with the class turned into a ProfessionEntity
 * that keeps its id and name. For each type, tapFirstClass starts the list, waits for the class
 * row, checks that another coach's class is not shown, taps the row and returns the intent that
 * the tap started.
 */
package com.cn.jalnevel.businese.coach.classlist;

import android.content.Intent;

import com.cn.jalnevel.businese.coach.StudentLearningStateActivity;
import com.cn.jalnevel.businese.coach.absence.CommonSimpleListActivity;
import com.cn.jalnevel.businese.coach.studentlist.StudentsListActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.ProfessionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cn.jalnevel.TestSupport.*;
import static com.cn.jalnevel.businese.coach.CoachTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ClassListActivityTest {

  private static Intent tapFirstClass(int type) {
    ClassListActivity activity = start(ClassListActivity.class, new Intent().putExtra("bundle_type", type));
    waitForText(activity, "多旋翼一班");
    // only the signed-in coach's classes are listed
    assertFalse(joined(activity).contains("固定翼三班"));
    click(activity, "多旋翼一班");
    // The returned intent is the one the tap started, so callers can check its target class and
    // the extras handed to the next screen.
    return next(activity);
  }

  @Test
  public void aClassOpensTheScreenOfItsListType() {
    hosts();
    signIn("13800000002");
    Intent students = tapFirstClass(6);
    assertEquals(StudentsListActivity.class.getName(), students.getComponent().getClassName());
    assertEquals(6, students.getIntExtra("bundle_type", 0));
    assertEquals("k1", students.<ClassEntity>getParcelableExtra("bundle_data").getId());

    Intent absences = tapFirstClass(7);
    assertEquals(CommonSimpleListActivity.class.getName(), absences.getComponent().getClassName());
    // For type 7 only the class extra is checked, because the absence screen picks its mode from
    // the class alone.
    assertEquals("k1", absences.<ClassEntity>getParcelableExtra("bundle_data").getId());

    Intent stage = tapFirstClass(4);
    assertEquals(StudentLearningStateActivity.class.getName(), stage.getComponent().getClassName());
    assertEquals(4, stage.getIntExtra("bundle_type", 0));
    ProfessionEntity profession = stage.getParcelableExtra("bundle_data");
    assertEquals("k1", profession.getId());
    assertEquals("多旋翼一班", profession.getName());
  }
}
