/*
 * Checks the update prompt that the home activity shows when the host lists a newer app version.
 * Setup keeps the shared host and stores its config in prefs; teardown releases the downloads. The
 * first test adds a version row and waits for the dialog, then confirms it. It waits for the
 * install intent and compares the saved apk with the file on the download host, then removes the
 * row again. The second test starts with the table unchanged and expects no alert dialog.
 */
package com.cn.jalnevel.businese.homepage;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.filedisplay.Downloads;
import com.cn.jalnevel.utils.FileUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityUpdateTest {

  /**
   * The shared API host; its tables are changed by the tests and must be restored.
   */
  private ApiHost host;

  @Before
  public void setUp() {
    host = TestSupport.hosts();
    PrefsUtils.putString(PrefsUtils.keyCommonData, host.db.get("config").toString());
  }

  @After
  public void tearDown() {
    Downloads.release();
  }

  @Test
  public void aNewerVersionShowsTheUpdateDialogAndInstallsTheDownload() throws Exception {
    // The download service, file provider and storage permission are set up only in the test that
    // downloads.
    Downloads.bindService();
    Downloads.freshFileProvider();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    JsonObject newer = new JsonObject();
    // The dialog the test expects shows that version 98 counts as newer than the running app.
    newer.addProperty("versionCode", 98);
    newer.addProperty("updateLog", "新增练习模式");
    newer.addProperty("apkUrl", "jalnevel-98.apk");
    host.table("appVersions").add(newer);
    try {
      HomeActivity activity = TestSupport.start(HomeActivity.class);
      waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
      AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
      assertEquals("检测到有新版本", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
      // The message is a fixed heading, a newline, and then the row's updateLog text.
      assertEquals("更新要点:\n新增练习模式", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
      // Drains the intent the activity started at launch, so the next read after the click returns
      // the install intent.
      TestSupport.next(activity);
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      Intent[] install = new Intent[1];
      // A one-element array lets the lambda keep the intent it polled, because reading the next
      // intent also removes it.
      Downloads.waitFor(() -> (install[0] = TestSupport.next(activity)) != null);
      assertEquals(Intent.ACTION_VIEW, install[0].getAction());
      assertEquals("application/vnd.android.package-archive", install[0].getType());
      // The download is saved as update.apk whatever the apkUrl's file name is.
      assertTrue(install[0].getData().toString().endsWith("/update.apk"));
      try (InputStream in = new FileInputStream(new File(FileUtils.getAppDirectory(), "update.apk"))) {
        // The source address is the common data's QiNiu host followed by the row's apkUrl.
        assertArrayEquals(Downloads.fetch(TTAApplication.getInstance().getCommonData().getQiNiuHost() + "jalnevel-98.apk"), Downloads.readAll(in));
      }
    } finally {
      // Removed in finally so the shared table is unchanged even when an assertion fails.
      host.table("appVersions").remove(newer);
    }
  }

  @Test
  public void noNewerVersionShowsNothing() {
    HomeActivity activity = TestSupport.start(HomeActivity.class);
    // The banner marks the home tab as built. The extra second gives a version check time to
    // finish, and any dialog shown after it must not be an AlertDialog.
    waitFor(() -> activity.findViewById(R.id.m_banner) != null);
    TestSupport.settle(1000);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog == null || !(dialog instanceof AlertDialog));
  }
}
