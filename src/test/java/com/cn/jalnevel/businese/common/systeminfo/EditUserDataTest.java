/*
 * Two tests of profile editing against the API host. The first checks the seeded nickname, renames
 * the account and picks female in the "sex" dialog fragment, then submits. It checks the users row
 * u-acc4 and the session's cached user. The second loads the host's config as common data and
 * grants storage and camera permissions, then answers the avatar picker with a local file. It
 * waits until the users row u-acc1 gains an avatar whose file on the host holds exactly the
 * written bytes, and until the session shows the same avatar.
 */
package com.cn.jalnevel.businese.common.systeminfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.nio.file.Files;
import hosts.ApiHost;
import hosts.RoutesAccount;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditUserDataTest {

  @Test
  public void editNameAndSex() {
    ApiHost host = hosts();
    signIn("13900000004");
    EditUserDataActivity edit = start(EditUserDataActivity.class);
    EditText name = edit.findViewById(R.id.m_et_username);
    // This is a precondition: the signed-in account's stored nickname is shown before any edit.
    assertEquals("小钱", name.getText().toString());
    name.setText("钱小钱");
    edit.findViewById(R.id.m_si_sex).performClick();
    // The settle lets the fragment tagged "sex" attach, so its view is not null when looked up.
    settle(100);
    edit.getSupportFragmentManager().findFragmentByTag("sex").getView().findViewById(R.id.tv_sex_female).performClick();
    settle(100);
    // The title bar's right button submits, and the test reads the table only after the activity
    // finishes.
    edit.findViewById(R.id.right_button_layout).performClick();
    waitFor(edit::isFinishing);
    JsonObject stored = RoutesAccount.find(host, "users", "id", "u-acc4");
    assertEquals("钱小钱", stored.get("nickName").getAsString());
    // Female is stored as 0, both in the server row and in the session copy.
    assertEquals(0, stored.get("sex").getAsInt());
    assertEquals(0, UserSessionHelper.getUserInfo().getSex());
  }

  @Test
  public void avatarIsPickedUploadedAndSaved() throws Exception {
    ApiHost host = hosts();
    // Common data from the host's config is set before the activity starts.
    TTAApplication.getInstance().setCommonData(new Gson().fromJson(host.db.get("config"), CommonDataEntity.class));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    signIn("13900000001");
    EditUserDataActivity edit = start(EditUserDataActivity.class);
    edit.findViewById(R.id.m_rl_avatar).performClick();
    settle(50);
    // receiveResult needs the very intent the tap started to route the result back to the
    // activity.
    Intent picker = next(edit);
    byte[] picture = "avatar picture".getBytes("UTF-8");
    File file = new File(edit.getFilesDir(), "avatar.png");
    Files.write(file.toPath(), picture);
    shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    // Upload and save run asynchronously, so the test polls until the row gains an avatar field.
    waitFor(() -> RoutesAccount.find(host, "users", "id", "u-acc1").has("avatar"));
    String avatar = RoutesAccount.find(host, "users", "id", "u-acc1").get("avatar").getAsString();
    // The file key is the text after the last '/': for ".../abc.png" it is "abc.png". The stored
    // bytes must equal the bytes written above.
    assertArrayEquals(picture, host.files.get(avatar.substring(avatar.lastIndexOf('/') + 1)));
    waitFor(() -> avatar.equals(UserSessionHelper.getUserInfo().getAvatar()));
  }
}
