/*
 * Robolectric tests drive the service centre, the outlet and phone lists, the question tabs, the
 * order list and detail, and the order processing form by clicking views, then check the intents
 * each screen launches and the text it shows. Each test runs signed in from setUp, starts screens
 * through TestSupport, and gives background loading time with settle or waitFor before reading
 * lists. The helpers below share one pattern: click and assertDial read the next launched intent
 * of an activity, pick answers the picture picker with a result, and shows searches a view tree
 * for visible text.
 */
package com.cn.jalnevel.businese.service;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.im.chatmain.ChatMainActivity;
import com.cn.jalnevel.businese.service.order.MyOrderListActivity;
import com.cn.jalnevel.businese.service.order.detail.OrderProcessDetailActivity;
import com.cn.jalnevel.businese.service.order.process.OrderProcessingActivity;
import com.cn.jalnevel.businese.service.order.process.PicGridAdapter;
import com.cn.jalnevel.businese.service.question.FrequentlyQuestionActivity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.time.DateUtils;
import com.jalnevel.widget.vpindicator.CommonTabViewPager;
import com.zhihu.matisse.Matisse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceMainActivityTest {

  @Before
  public void setUp() {
    // Each test begins with a session for this number; ordersNeedASession then replaces its saved
    // tokens to test the stale case.
    TestSupport.signIn("13800000001");
  }

  @Test
  public void serviceCentreOpensOutletsPhonesQuestionsOrdersAndChat() {
    ServiceMainActivity service = start(ServiceMainActivity.class);
    assertEquals(2, ((LinearLayout) service.findViewById(R.id.m_ll_frequently)).getChildCount());
    // click returns the launched intent, so the outlets and questions intents are kept and used
    // below to start those screens with whatever extras the service centre put on them.
    Intent outlets = click(service, R.id.bi_aftermarket_outlets, ServiceOutletActivity.class);
    click(service, R.id.bi_telephone_customer_service, ServicePhoneActivity.class);
    Intent questions = click(service, R.id.m_tv_more_questions, FrequentlyQuestionActivity.class);
    click(service, R.id.bi_online_consultation, ChatMainActivity.class);
    click(service, R.id.right_button_layout, MyOrderListActivity.class);

    // an outlet's call button and a service line's number fill in the dialer
    ServiceOutletActivity outlet = start(ServiceOutletActivity.class, outlets);
    // The rows are read with getChildAt, which gives null until the RecyclerView has laid children
    // out, so the list gets time to bind first.
    settle(50);
    RecyclerView list = outlet.findViewById(R.id.m_recycler_view);
    assertEquals(3, list.getAdapter().getItemCount());
    list.getChildAt(0).findViewById(R.id.m_iv_call).performClick();
    assertDial(outlet);
    ServicePhoneActivity phones = start(ServicePhoneActivity.class);
    settle(50);
    ((RecyclerView) phones.findViewById(R.id.m_recycler_view)).getChildAt(1)
        .findViewById(R.id.m_tv_outlet_phone).performClick();
    // Both the outlet call button and the service line tap are expected to dial the same number,
    // so assertDial checks one fixed tel: URI.
    assertDial(phones);

    // frequently asked questions: three tabs, each with its own list
    FrequentlyQuestionActivity faq = start(FrequentlyQuestionActivity.class, questions);
    settle(50);
    CommonTabViewPager pager = faq.findViewById(R.id.common_pager);
    assertEquals(3, pager.getPager().getAdapter().getCount());
    View root = faq.getWindow().getDecorView();
    assertTrue(shows(root, "关于教育的问题列表"));
    // Index 2 is the third and last tab; shows also needs the text to be on screen, so text on a
    // hidden page does not count.
    pager.getPager().setCurrentItem(2);
    settle(50);
    assertTrue(shows(root, "其他问题"));
  }

  @Test
  public void myOrdersComeFromTheServerAndOpenTheirProcessing() {
    MyOrderListActivity orders = start(MyOrderListActivity.class);
    final RecyclerView list = orders.findViewById(R.id.recyclerView);
    // The orders arrive asynchronously; exactly two are expected, and the title checked as absent
    // below must not be among them.
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    settle(50);
    assertTrue(shows(list, "无人机返航异常"));
    assertTrue(shows(list, "遥控器无法连接"));
    assertFalse(shows(list, "电池鼓包"));

    list.getChildAt(0).performClick();
    Intent detail = next(orders);
    assertEquals(OrderProcessDetailActivity.class.getName(), detail.getComponent().getClassName());
    OrderProcessDetailActivity detailScreen = start(OrderProcessDetailActivity.class, detail);
    settle(50);
    View row = ((RecyclerView) detailScreen.findViewById(R.id.m_recycler_view)).getChildAt(0);
    assertTrue(shows(row, "返航时偏离航线"));
    // The expected date is built with the app's own DateUtils.formatDate from the same millisecond
    // value, so the check holds whatever format or time zone that method uses.
    assertTrue(shows(row, "提交时间：" + DateUtils.formatDate(1765000000000L)));
    // This first row is expected to show a second picture and hide the third slot.
    assertEquals(View.VISIBLE, row.findViewById(R.id.iv_pic_2).getVisibility());
    assertEquals(View.GONE, row.findViewById(R.id.iv_pic_3).getVisibility());
    click(detailScreen, R.id.m_tv_order_continue, OrderProcessingActivity.class);
    detailScreen.findViewById(R.id.m_tv_order_close).performClick();
    // Closing must launch nothing, so the next launched intent is expected to be null.
    assertEquals(null, next(detailScreen));
  }

  @Test
  public void ordersNeedASession() {
    // With stale tokens saved, the order list is expected to show the sign-in toast and keep an
    // empty adapter.
    UserSessionHelper.saveTokens(new com.google.gson.Gson().fromJson(
        "{\"access_token\":\"stale\",\"refresh_token\":\"stale\"}",
        com.cn.jalnevel.entity.response.LoginResponseEntity.class));
    MyOrderListActivity orders = start(MyOrderListActivity.class);
    waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
  }

  @Test
  public void processingFormTakesUpToThreePictures() {
    // The storage and camera permissions are granted up front; the test then expects a tap on the
    // add tile to launch the picker for a result.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    OrderProcessingActivity form = start(OrderProcessingActivity.class);
    RecyclerView pictures = form.findViewById(R.id.m_recycler_view);
    PicGridAdapter adapter = (PicGridAdapter) pictures.getAdapter();
    settle(50);
    // An empty form holds only the add tile.
    assertEquals(1, adapter.getItemCount());

    pick(form, pictures, 0, true, "/sdcard/a.jpg", "/sdcard/b.jpg");
    // Two pictures plus the add tile make three items, and 1 remaining means the limit is three.
    assertEquals(3, adapter.getItemCount());
    assertEquals(1, adapter.getRemainingCount());
    // After a and b the add tile sits at position 2; with one slot left the picker is expected to
    // allow a single choice only.
    pick(form, pictures, 2, false, "/sdcard/c.jpg");
    assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), adapter.getData());
    assertEquals(3, adapter.getItemCount()); // full: no add tile

    // removing a picture brings the add tile back
    settle(50);
    // Removing b leaves a and c, and the add tile returns, so the count stays 3.
    pictures.getChildAt(1).findViewById(R.id.iv_close).performClick();
    assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), adapter.getData());
    assertEquals(3, adapter.getItemCount());
  }

  /** Taps the add tile at this position and answers the picker with these paths. */
  private static void pick(Activity form, RecyclerView pictures, int tile, boolean many, String... paths) {
    settle(50);
    // Taps the content image of the tile at this position, which for the add tile opens the
    // picker.
    pictures.getChildAt(tile).findViewById(R.id.iv_pic_content).performClick();
    waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
    assertEquals(1002, picker.requestCode);
    // The default is the opposite of many, so a missing extra fails the check in either case.
    assertEquals(many, picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, !many));
    // The paths go back under Matisse's selection-path key, as the form expects from the picker.
    shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
        .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(paths))));
  }

  /**
   * Taps the view, waits 30 ms, and fails unless the next launched intent targets this class; the
   * intent is returned for starting that screen.
   */
  private static Intent click(Activity activity, int id, Class<?> opens) {
    activity.findViewById(id).performClick();
    settle(30);
    Intent intent = next(activity);
    assertEquals(opens.getName(), intent.getComponent().getClassName());
    return intent;
  }

  /**
   * Reads the next launched intent and requires a dial action with the fixed test number.
   */
  private static void assertDial(Activity activity) {
    Intent dial = next(activity);
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:10000000000", dial.getDataString());
  }

  /**
   * Depth-first search; a TextView with exactly this text answers with isShown, so a hidden match
   * returns false and the search goes on to the next siblings.
   */
  static boolean shows(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view.isShown();
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }
}
