/*
 * Seeds two score records, 60 and 85, for user u1 and course c5 into the API host's stuTestRecords
 * table, then opens the theory record list and taps its first row. It checks that the tap starts
 * StatisticsActivity, starts that activity with the same intent, and compares the first line data
 * set of chart1 with the scores read back from the table. The seeded rows are removed in a finally
 * block, so other tests see the table as it was.
 */
package com.cn.jalnevel.businese.common.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.student.wrongquestionrecord.StudentCourseTestRecordActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

  @Test
  public void aScoreRecordOpensTheLineChartOfItsScores() {
    ApiHost host = TestSupport.hosts();
    TestSupport.signIn("13800000001");
    List<JsonObject> added = new ArrayList<>();
    // Two records give the chart two entries: x 0 with y 60, then x 1 with y 85.
    for (double score : new double[] {60, 85}) {
      JsonObject record = new JsonObject();
      record.addProperty("userId", "u1");
      record.addProperty("courseId", "c5");
      record.addProperty("score", score);
      record.add("answers", new JsonArray());
      host.table("stuTestRecords").add(record);
      added.add(record);
    }
    // The try begins only after seeding, so the finally block always has both rows to remove, even
    // when an assertion fails.
    try {
      List<Float> scores = new ArrayList<>();
      // Expected scores are read back in table order and include any u1/c5 rows that were already
      // there, so the count check matches the whole table and not just the two rows added here.
      for (JsonElement r : host.table("stuTestRecords")) {
        if (r.getAsJsonObject().get("userId").getAsString().equals("u1") && r.getAsJsonObject().get("courseId").getAsString().equals("c5")) {
          scores.add(r.getAsJsonObject().get("score").getAsFloat());
        }
      }
      // my score records: a course's row opens its statistics
      Bundle extras = new Bundle();
      // The bundle_type extra decides which kind of record list the activity shows.
      extras.putInt("bundle_type", StudentCourseTestRecordActivity.TYPE_THEORY_RECORD);
      StudentCourseTestRecordActivity records = TestSupport.start(StudentCourseTestRecordActivity.class, new Intent().putExtras(extras));
      RecyclerView list = records.findViewById(R.id.recyclerView);
      // The list loads asynchronously, and row 0 exists only once the adapter has items.
      waitFor(() -> list.getAdapter().getItemCount() > 0);
      // A measure and layout pass is needed before findViewByPosition can return anything; without
      // it the layout manager has no child views, and row 0 would be null.
      list.measure(0, 0);
      list.layout(0, 0, 1080, 1920);
      list.getLayoutManager().findViewByPosition(0).performClick();
      // The started intent is only recorded, not launched, so the test checks its target and then
      // starts the activity itself.
      Intent next = TestSupport.next(records);
      assertEquals(StatisticsActivity.class.getName(), next.getComponent().getClassName());

      StatisticsActivity activity = TestSupport.start(StatisticsActivity.class, next);
      LineChart chart = activity.findViewById(R.id.chart1);
      LineDataSet line = (LineDataSet) chart.getData().getDataSetByIndex(0);
      assertEquals(scores.size(), line.getEntryCount());
      for (int i = 0; i < scores.size(); i++) {
        // Each entry's x is its index in table order, and its y is that record's score.
        assertEquals(i, line.getEntryForIndex(i).getX(), 0f);
        assertEquals(scores.get(i), line.getEntryForIndex(i).getY(), 0f);
      }
      assertEquals(View.VISIBLE, chart.getVisibility());
    } finally {
      // Rows are removed by the same object references that were added, so other u1/c5 rows stay
      // in place.
      host.table("stuTestRecords").remove(added.get(0));
      host.table("stuTestRecords").remove(added.get(1));
    }
  }
}
