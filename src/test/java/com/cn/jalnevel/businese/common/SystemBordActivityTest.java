/*
 * Robolectric test of the notice board's paged list. It loads the first page, then checks that
 * scrolling to the end appends a further page. It also checks that scrolling again after the last
 * page adds no rows. rowAt and titleAt force a fixed-size measure and layout so the RecyclerView
 * binds the wanted row before the test reads it.
 */
package com.cn.jalnevel.businese.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemBordActivityTest {

  @Test
  public void listsTheNoticesPageByPageAsTheListScrolls() {
    TestSupport.hosts();
    SystemBordActivity activity = TestSupport.start(SystemBordActivity.class);
    RecyclerView list = activity.getRefreshLayout().getRecyclerView();
    // The first page is expected to hold at least 15 rows, so row 14 is the last row of that page.
    waitFor(() -> list.getAdapter().getItemCount() >= 15);
    assertEquals("系统维护通知", titleAt(list, 0));
    assertEquals("公告15", titleAt(list, 14));
    // scrolling to the end asks for the next (last) page
    rowAt(list, 0);
    // Called right after rowAt(list, 0) has laid the list out from the top, so this large scroll
    // starts from a known place and reaches the end, which asks for the next page.
    list.scrollBy(0, 100000);
    waitFor(() -> list.getAdapter().getItemCount() >= 18);
    assertEquals("公告18", titleAt(list, 17));
    assertEquals("第18条公告", ((TextView) rowAt(list, 17).findViewById(R.id.m_tv_broadcast_content)).getText().toString());
    int count = list.getAdapter().getItemCount();
    rowAt(list, 0);
    list.scrollBy(0, 100000);
    // No page follows the last one, so after a pause the count must equal the one read before this
    // scroll.
    TestSupport.settle(300);
    assertEquals(count, list.getAdapter().getItemCount());
  }

  static View rowAt(RecyclerView list, int position) {
    // Scrolling to the position before the layout pass makes the layout manager create that row,
    // so findViewByPosition can find it.
    list.scrollToPosition(position);
    // Robolectric does not lay views out by itself, so an exact 1080 by 400 measure and layout is
    // forced here; the row is bound during this pass.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 400);
    return list.getLayoutManager().findViewByPosition(position);
  }

  static String titleAt(RecyclerView list, int position) {
    return ((TextView) rowAt(list, position).findViewById(R.id.m_tv_broadcast_title)).getText().toString();
  }
}
