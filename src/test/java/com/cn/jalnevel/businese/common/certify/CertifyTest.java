/*
 * Robolectric tests of the certification flows. Each test signs in a seeded account, opens the
 * certification centre and taps one of its four items to get the intent it starts. It then runs
 * that screen with the intent and fills the screen in. Pictures are supplied by answering the
 * GET_CONTENT picker with a small file whose bytes are its own name, so the test can compare the
 * stored upload byte for byte. record reads results from the host's accCertifications table, keyed
 * by user id and role code.
 */
package com.cn.jalnevel.businese.common.certify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.google.gson.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.nio.file.Files;
import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

  /**
   * The API host from hosts(); the tests read its db, tables and files to check what the screens
   * sent.
   */
  private ApiHost host;

  @Before
  public void setUp() {
    host = hosts();
    // The host's config entry is loaded into the application's common data before any screen
    // starts. Storage and camera permissions are granted so screens that need them do not ask.
    TTAApplication.getInstance().setCommonData(new Gson().fromJson(host.db.get("config"), CommonDataEntity.class));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
  }

  @Test
  public void certifyAsCoachWithAPickedCardPicture() throws Exception {
    signIn("13900000001");
    // Opening row 3 only checks that it leads to the flight-controller screen; the intent it
    // returns is discarded.
    itemOf(3, CertifyToFlyControllerActivity.class);
    CertifyToCoachActivity coach = start(CertifyToCoachActivity.class, itemOf(2, CertifyToCoachActivity.class));
    // The certify button starts disabled; the test then picks a card picture and taps rb_aopa
    // before certifying.
    assertFalse(coach.findViewById(R.id.m_tv_certify).isEnabled());
    byte[] card = pick(coach, R.id.m_fl_card, "card.png");
    coach.findViewById(R.id.rb_aopa).performClick();
    coach.findViewById(R.id.m_tv_certify).performClick();
    waitFor(coach::isFinishing);
    // A new coach record is expected with status 0 and type 2, and its idCardUrl must name a
    // stored file holding exactly the picked bytes.
    JsonObject record = record("u-acc1", "edu-practice-coach");
    assertEquals(0, record.get("status").getAsInt());
    assertEquals(2, record.get("type").getAsInt());
    assertArrayEquals(card, host.files.get(record.get("idCardUrl").getAsString()));
  }

  @Test
  public void certifyAsStudentWithAPickedClass() {
    signIn("13900000001");
    CertifyToStudentActivity student = start(CertifyToStudentActivity.class, itemOf(1, CertifyToStudentActivity.class));
    student.findViewById(R.id.m_si_choose_class).performClick();
    settle(50);
    // The class picker is not run; its intent is answered directly with the first row of
    // accClasses under bundle_data, as the picker would answer it.
    Intent picker = shadowOf(student).getNextStartedActivityForResult().intent;
    ClassEntity picked = new Gson().fromJson(host.table("accClasses").get(0), ClassEntity.class);
    shadowOf(student).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("bundle_data", picked));
    student.findViewById(R.id.m_tv_certify).performClick();
    waitFor(student::isFinishing);
    // The student record's tclass must carry the picked class, whose id in the seeded table is
    // cls-1.
    assertEquals("cls-1", record("u-acc1", "edu-student").getAsJsonObject("tclass").get("id").getAsString());
  }

  @Test
  public void certifyWithIdCard() throws Exception {
    signIn("13900000003");
    CertifyWithIDActivity id = start(CertifyWithIDActivity.class, itemOf(0, CertifyWithIDActivity.class));
    ((EditText) id.findViewById(R.id.m_et_real_name)).setText("赵学员");
    ((EditText) id.findViewById(R.id.m_et_id_number)).setText("1101051949123");
    // Front and back are picked separately, and each pick returns its own bytes for later
    // comparison.
    byte[] front = pick(id, R.id.m_iv_id_card_1, "front.png");
    byte[] back = pick(id, R.id.m_iv_id_card_2, "back.png");

    // the number is checked on the phone, then by the server's ID-card rule (check digit)
    id.findViewById(R.id.m_tv_certify).performClick();
    // The 13-digit number is refused with a toast, so a short settle is enough before reading it.
    settle(50);
    assertEquals("您的身份证输入格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
    ((EditText) id.findViewById(R.id.m_et_id_number)).setText("110105194912310021");
    id.findViewById(R.id.m_tv_certify).performClick();
    // This 18-character number gets past the phone's check but is refused with the host's message,
    // and no identity record may exist afterwards.
    waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(record("u-acc3", "identity"));

    ((EditText) id.findViewById(R.id.m_et_id_number)).setText("11010519491231002X");
    // Ending in X, the number passes both checks. The new identity record must then link to the
    // picked front and back files.
    id.findViewById(R.id.m_tv_certify).performClick();
    waitFor(id::isFinishing);
    JsonObject record = record("u-acc3", "identity");
    assertArrayEquals(front, host.files.get(record.get("idCardUrl").getAsString()));
    assertArrayEquals(back, host.files.get(record.get("idCardReverseUrl").getAsString()));
  }

  @Test
  public void failedCertificationShowsWhyAndIsResubmittedWithItsStoredPictures() {
    signIn("13900000004");
    CertifyWithIDActivity id = start(CertifyWithIDActivity.class, itemOf(0, CertifyWithIDActivity.class));
    // This account already has a failed certification, so the screen opens with the result panel
    // showing the stored reason.
    assertEquals(View.VISIBLE, id.findViewById(R.id.m_ll_certify_result).getVisibility());
    assertEquals("认证失败:照片不清晰", ((TextView) id.findViewById(R.id.m_tv_certify_result)).getText().toString());

    // the OCR button opens the card camera (its stand-in hands back nothing)
    id.findViewById(R.id.right_button_layout).performClick();
    // next takes the started intent; the camera must be asked for the front side of the card.
    Intent camera = next(id);
    assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
    assertEquals("IDCardFront", camera.getStringExtra("contentType"));

    // No new picture is picked, so the resubmission must reuse the pictures the screen already
    // holds; the record must then be back at status 0.
    id.findViewById(R.id.m_tv_certify).performClick();
    waitFor(id::isFinishing);
    assertEquals(0, record("u-acc4", "identity").get("status").getAsInt());
  }

  /** What the certification centre opens for the signed-in user's item at this row. */
  private Intent itemOf(int row, Class<?> screen) {
    // Each call starts a fresh centre and waits for its four rows. The first row's title is
    // checked so a changed row order fails here.
    CertifyCenterActivity centre = start(CertifyCenterActivity.class);
    RecyclerView list = centre.findViewById(R.id.recyclerView);
    waitFor(() -> list.getChildCount() == 4);
    assertEquals("实名认证", ((TextView) list.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
    list.getChildAt(row).performClick();
    // The centre starts items for result. next(centre) then takes the same start off the plain
    // queue, so a later next call does not return it.
    Intent opened = shadowOf(centre).getNextStartedActivityForResult().intent;
    next(centre);
    assertEquals(screen.getName(), opened.getComponent().getClassName());
    return opened;
  }

  /** Picks a picture file, as the image picker hands it back. */
  private static byte[] pick(Activity activity, int viewId, String name) throws Exception {
    // The tap opens the picker; idling the looper lets the click handler run so the GET_CONTENT
    // intent is recorded.
    activity.findViewById(viewId).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent picker = next(activity);
    assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
    // The content is the UTF-8 bytes of the name, e.g. "card.png" gives 8 bytes, which is enough
    // to tell the files apart without real images.
    byte[] content = name.getBytes("UTF-8");
    File file = new File(activity.getFilesDir(), name);
    Files.write(file.toPath(), content);
    // The result carries a file URI under the app's files directory, as an image picker would
    // return it.
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    return content;
  }

  private JsonObject record(String userId, String roleCode) {
    // Linear scan: the first record matching both userId and roleCode wins, and null means the
    // user has no record for that role.
    for (JsonElement e : host.table("accCertifications")) {
      JsonObject record = e.getAsJsonObject();
      if (record.get("userId").getAsString().equals(userId) && record.get("roleCode").getAsString().equals(roleCode)) {
        return record;
      }
    }
    return null;
  }
}
