/*
 * Opens the online-document list for one course, taps its first row and checks that the display
 * screen then shows that document's full text. The course is passed in as a parcelled entity under
 * the "bundle_data" extra. The intent the list starts is then replayed into FileDisplayActivity.
 * The text on screen is compared with the bytes fetched from the intent's "path" extra. Setup
 * stores the config JSON in prefs, binds the download service and grants storage permissions
 * before any screen starts; teardown releases the downloads.
 */
package com.cn.jalnevel.businese.filedisplay;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.view.SuperFileView2;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineDocActivityTest {

  @Before
  public void setUp() {
    // the configuration as the splash screen leaves it
    PrefsUtils.putString(PrefsUtils.keyCommonData, TestSupport.hosts().db.get("config").toString());
    // Paired with Downloads.release in tearDown, and done in setUp so that it comes before every
    // TestSupport.start in the test.
    Downloads.bindService();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
  }

  @After
  public void tearDown() {
    Downloads.release();
  }

  @Test
  public void listsTheCourseDocumentsAndShowsTheTappedOne() throws Exception {
    Bundle extras = new Bundle();
    // The course id c1 is the one whose list the test expects to hold exactly two documents.
    extras.putParcelable("bundle_data", new Gson().fromJson("{\"id\":\"c1\",\"name\":\"多旋翼理论\"}", ClassEntity.class));
    OnlineDocActivity activity = TestSupport.start(OnlineDocActivity.class, new Intent().putExtras(extras));
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    // A RecyclerView creates no child views until it is measured and laid out, so without these
    // two calls findViewByPosition(0) would return null.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 1920);
    View row = list.getLayoutManager().findViewByPosition(0);
    assertEquals("多旋翼理论讲义", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    row.performClick();

    Intent next = TestSupport.next(activity);
    assertEquals(FileDisplayActivity.class.getName(), next.getComponent().getClassName());
    FileDisplayActivity display = TestSupport.start(FileDisplayActivity.class, next);
    SuperFileView2 fileView = display.findViewById(R.id.mSuperFileView);
    // The file view has no child until the document has been loaded and rendered, so this is the
    // signal that display has finished.
    Downloads.waitFor(() -> fileView.getChildCount() > 0);
    // a text document is shown as text in a scroll view
    TextView text = (TextView) ((ViewGroup) fileView.getChildAt(0)).getChildAt(0);
    // Comparing against the whole fetched file, decoded as UTF-8, proves the full document is
    // shown and not just its first line.
    assertEquals(new String(Downloads.fetch(next.getStringExtra("path")), "UTF-8"), text.getText().toString());
    assertTrue(text.getText().toString().startsWith("第一章 多旋翼结构"));
  }
}
