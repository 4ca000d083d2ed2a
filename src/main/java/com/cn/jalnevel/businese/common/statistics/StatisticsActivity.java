/*
 * Plots a class's scores as one line chart. onCreate reads a ClassEntity from the extras under
 * "bundle_data" and sets up touch and zoom on the chart. It then calls setChartData with the
 * number of score records and styles the legend and both axes. Each score becomes a point whose x
 * is its position in the list and whose y is the score, drawn against a fixed 0–100 range. Tapping
 * a point calls onValueSelected, which scrolls the view to centre on that point.
 */
package com.cn.jalnevel.businese.common.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

/**
 * 分数统计
 *
 */
public class StatisticsActivity extends NavBarActivity implements OnChartValueSelectedListener {

    /**
     * Bound in onCreate; setChartData and onValueSelected both read its data.
     */
    private LineChart chart;
    /**
     * Source of the title and of every plotted score; set from the extras in onCreate.
     */
    private ClassEntity classEntity;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById can return chart1.
        setContentView(R.layout.activity_statiscs);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Assigned only when extras exist, yet onCreate reads it again when calling
            // setChartData, so callers must always supply a ClassEntity under "bundle_data".
            classEntity = bundle.getParcelable("bundle_data");
            // course_score_detail is a format string filled with the class name; the same text
            // labels the data set in setChartData.
            navBar.setTitle(getString(R.string.course_score_detail, classEntity.getName()));
        }
        chart = findViewById(R.id.chart1);
        // Selections are reported to onValueSelected and onNothingSelected below, which this
        // activity implements through OnChartValueSelectedListener.
        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        // Fling friction in the library's 0–1 range: higher values make the chart slow down more
        // gradually after a drag.
        chart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        // The highlight follows the finger while dragging across points.
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.LTGRAY);

        // The count is the list size, so setChartData reads indexes 0 to size−1. An empty list
        // gives a data set with no points.
        setChartData(classEntity.getScoreInfoList().size());
        // Animates the line in along x over 500 ms; it runs after the data is set so there is
        // something to animate.
        chart.animateX(500);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.WHITE);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(30);
        xAxis.setLabelRotationAngle(1f);
        xAxis.setAvoidFirstLastClipping(true);
        // A granularity of 1 keeps x labels on whole list positions: with 5 scores the labels are
        // 0 to 4, never 1.5.
        xAxis.setGranularity(1f);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        // A fixed 0–100 range stops the axis from rescaling to the data, so scores of 40 and 90
        // sit at the same heights on every chart.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);

        // The right axis repeats the 0–100 range so both sides read alike. Its grid and zero lines
        // are off so the left axis's grid is not drawn twice.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        rightAxis.setAxisMaximum(100f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
    }

    /**
     * Turns the first count scores into points, for example scores 80, 65, 92 become (0,80),
     * (1,65), (2,92). If the chart already holds a data set, its first set is refilled. Otherwise
     * a new styled set is created and attached.
     */
    private void setChartData(int count) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(new Entry(i, classEntity.getScoreInfoList().get(i).getScore()));
        }
        LineData data;
        // On the call from onCreate the chart has no data yet, so the else branch runs; the first
        // branch only refills an existing set.
        if (chart.getData() != null &&
            chart.getData().getDataSetCount() > 0) {
            Log.i("CHART", "mChart.getData().getDataSetCount(): " + chart.getData().getDataSetCount());
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // The data object must recompute its min and max first, and then the chart recomputes
            // its axes; without both calls the old bounds stay.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values, getString(R.string.course_score_detail, classEntity.getName()));
            // Ties the line to the left 0–100 axis; onValueSelected reads this dependency back
            // when centring.
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(2f);
            set1.setCircleRadius(3f);
            set1.setFillAlpha(65);

            set1.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            // Colour of the crosshair drawn on a selected point.
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);

            // The single set becomes index 0, which the update branch later reuses.
            data = new LineData(set1);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            chart.setData(data);
        }
    }

    /**
     * Selection callback. It passes the entry's x and y, and the axis of the data set at the
     * highlight's index, back to the chart with 500L.
     */
    @Override public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        Log.i("Entry selected", e.toString());
        // Only one data set exists, so h.getDataSetIndex() is 0 here. 500L is the animation length
        // in milliseconds.
        chart.centerViewToAnimated(e.getX(), e.getY(),
                chart.getData().getDataSetByIndex(h.getDataSetIndex()).getAxisDependency(), 500L);
    }

    /**
     * Also required by OnChartValueSelectedListener, and left empty here.
     */
    @Override public void onNothingSelected() {}
}
