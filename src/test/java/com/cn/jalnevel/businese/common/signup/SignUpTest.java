/*
 * Robolectric tests of choosing a class to sign up for. The first test walks two levels of
 * SignUpChooseClassActivity and then SignUpClassListActivity, handing each result back to its
 * caller by hand. It then creates an order from the pay info screen and opens the pay centre,
 * where neither payment method completes. The second test starts the chooser in subject mode and
 * checks that the second level opens the subject screen. clickRow and row find rows by the text of
 * tv_class_name.
 */
package com.cn.jalnevel.businese.common.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.common.paycenter.PayCenterActivity;
import com.cn.jalnevel.businese.student.subjectinfo.StudentSubjectActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.PayInfoEntity;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import hosts.ApiHost;
import hosts.RoutesAccount;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

  @Test
  public void chooseCategoryThenClassThenSignUpAndPayWhichStaysUnpaid() {
    ApiHost host = hosts();
    signIn("13900000003");

    SignUpChooseClassActivity top = start(SignUpChooseClassActivity.class);
    Intent deeper = clickRow(top, "无人机驾驶员培训");
    SignUpChooseClassActivity second = start(SignUpChooseClassActivity.class, deeper);
    Intent classes = clickRow(second, "多旋翼视距内驾驶员");
    // The category row passes its code as class_id to the class list.
    assertEquals("multi-rotor", classes.getStringExtra("class_id"));
    SignUpClassListActivity classList = start(SignUpClassListActivity.class, classes);
    clickRow(classList, "多旋翼周末班");
    // Results travel up one screen at a time: class list to second chooser, then second chooser to
    // top. The top screen then returns the picked class under bundle_data.
    shadowOf(second).receiveResult(classes, shadowOf(classList).getResultCode(), shadowOf(classList).getResultIntent());
    shadowOf(top).receiveResult(deeper, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
    ClassEntity picked = shadowOf(top).getResultIntent().getParcelableExtra("bundle_data");
    assertEquals("cls-2", picked.getId());

    SignUpPayInfoActivity info = start(SignUpPayInfoActivity.class, new Intent().putExtra("class", picked));
    info.findViewById(R.id.m_tv_sign_up).performClick();
    Intent[] pay = new Intent[1];
    // The pay screen starts only after the order is created on the host, so the intent is captured
    // inside the wait.
    waitFor(() -> (pay[0] = next(info)) != null);
    PayInfoEntity payInfo = pay[0].getParcelableExtra("payInfo");
    // The test keeps this JSON row and later reads prepayId and status from it without looking it
    // up again.
    JsonObject order = RoutesAccount.find(host, "accOrders", "id", payInfo.getOrderId());
    assertEquals("u-acc3", order.get("userId").getAsString());

    PayCenterActivity center = start(PayCenterActivity.class, pay[0]);
    center.findViewById(R.id.m_tv_pay_now).performClick();
    settle(50);
    // Paying with the method selected at start is refused with the alpay_not_available toast.
    assertEquals(center.getString(R.string.alpay_not_available), ShadowToast.getTextOfLatestToast());
    center.findViewById(R.id.m_rl_wechat).performClick();
    // Idling applies the m_rl_wechat selection before the second pay tap.
    shadowOf(Looper.getMainLooper()).idle();
    center.findViewById(R.id.m_tv_pay_now).performClick();
    // The wait ends when the order gains a prepayId; the settle then gives the screen time to act
    // before status is read.
    waitFor(() -> order.has("prepayId"));
    settle(500);
    // WeChat is asked to pay the class's price; it is not installed here, so the order stays unpaid
    assertEquals("unpaid", order.get("status").getAsString());
    // The amount is compared as text, so it must be stored in a form whose string is exactly
    // 7200.0.
    assertEquals("7200.0", order.get("amount").getAsString());
  }

  @Test
  public void subjectModeKeepsItsModeOneLevelDown() {
    hosts();
    signIn("13900000003");
    SignUpChooseClassActivity top = start(SignUpChooseClassActivity.class,
        new Intent().putExtra("bundle_type", SignUpChooseClassActivity.typeSubject));
    SignUpChooseClassActivity second = start(SignUpChooseClassActivity.class, clickRow(top, "无人机驾驶员培训"));
    RecyclerView list = second.findViewById(R.id.recyclerView);
    // This tap is made directly instead of through clickRow, so the start is read with next rather
    // than as a start for result.
    waitFor(() -> row(list, "多旋翼视距内驾驶员") != null);
    row(list, "多旋翼视距内驾驶员").performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent opened = next(second);
    assertEquals(StudentSubjectActivity.class.getName(), opened.getComponent().getClassName());
    // The subject screen receives the category under bundle_data, carrying the multi-rotor cate
    // code.
    assertEquals("multi-rotor", ((ClassEntity) opened.getParcelableExtra("bundle_data")).getCateCode());
  }

  /** Taps the row with this name; returns what the screen then started. */
  private static Intent clickRow(Activity activity, String name) {
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    // The list loads from the host, so this waits until rows are laid out and one of them shows
    // the name.
    waitFor(() -> list.getChildCount() > 0 && row(list, name) != null);
    row(list, name).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The for-result record is read first, and next then takes the same start off the plain queue
    // so a later next call does not return it. Null means the tap started nothing for result.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    next(activity);
    return started == null ? null : started.intent;
  }

  private static android.view.View row(RecyclerView list, String name) {
    // Only laid-out children are searched, so a row outside the laid-out area is not found and
    // null is returned.
    for (int i = 0; i < list.getChildCount(); i++) {
      if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_class_name)).getText().toString())) {
        return list.getChildAt(i);
      }
    }
    return null;
  }
}
