package com.cn.jalnevel.businese.common.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.entity.ClassEntity;
import com.github.mikephil.charting.c.e_2;
import com.github.mikephil.charting.c.h_2;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.d.p;
import com.github.mikephil.charting.d.q;
import com.github.mikephil.charting.i.d_2;

import java.util.ArrayList;

/**
 * 分数统计
 *
 */
public class StatisticsActivity extends NavBarActivity implements d_2 {

    private LineChart chart;
    private ClassEntity classEntity;

    /**
     * Reads the course from the "bundle_data" extra for the title and the chart data, then
     * configures the chart, legend and axes.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statiscs);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            classEntity = bundle.getParcelable("bundle_data");
            navBar.setTitle(getString(R.string.course_score_detail, classEntity.getName()));
        }
        chart = findViewById(R.id.chart1);
        // Selections are reported to a(o, h) and o() below, which this activity implements through
        // d_2.
        chart.setOnChartValueSelectedListener(this);
        chart.getDescription().d(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.LTGRAY);

        // Plots one entry per score. The x value is the list index, so three scores give x = 0, 1
        // and 2.
        setChartData(classEntity.getScoreInfoList().size());
        chart.a(500);

        e_2 l = chart.getLegend();
        l.a(e_2.b_2.LINE);
        l.f(11f);
        l.c(Color.WHITE);
        l.a(e_2.f_2.BOTTOM);
        l.a(e_2.c_2.LEFT);
        l.a(e_2.d_2.HORIZONTAL);
        l.a(false);

        h_2 xAxis = chart.getXAxis();
        xAxis.f(11f);
        xAxis.c(Color.WHITE);
        xAxis.a(false);
        xAxis.b(false);
        xAxis.a(h_2.a_2.BOTTOM);
        xAxis.a(30);
        xAxis.e(1f);
        xAxis.e(true);
        xAxis.a(1f);
        i leftAxis = chart.getAxisLeft();
        leftAxis.c(com.github.mikephil.charting.k.a_2.a());
        leftAxis.c(100f);
        leftAxis.b(0f);
        leftAxis.a(true);
        leftAxis.c(true);

        i rightAxis = chart.getAxisRight();
        rightAxis.c(com.github.mikephil.charting.k.a_2.a());
        rightAxis.c(100f);
        rightAxis.b(0f);
        rightAxis.a(false);
        rightAxis.e(false);
        rightAxis.c(false);
    }

    /**
     * Reads the first count scores from classEntity, so count must not exceed the size of the
     * score list.
     */
    private void setChartData(int count) {
        ArrayList<o> values = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            values.add(new o(i, classEntity.getScoreInfoList().get(i).getScore()));
        }
        p data;
        // If the chart already holds at least one data set, the first one (index 0) is reused and
        // given the new values instead of building a new set.
        if (chart.getData() != null &&
            chart.getData().d() > 0) {
            Log.i("CHART", "mChart.getData().getDataSetCount(): " + chart.getData().d());
            q set1 = (q) chart.getData().a(0);
            set1.a(values);
            chart.getData().b();
            chart.h();
        } else {
            // The data set is labelled with the same course-score title as the nav bar.
            q set1 = new q(values, getString(R.string.course_score_detail, classEntity.getName()));
            set1.a(i.a_2.LEFT);
            set1.c(com.github.mikephil.charting.k.a_2.a());
            set1.h(Color.WHITE);
            set1.d(2f);
            set1.c(3f);
            set1.j(65);

            set1.i(com.github.mikephil.charting.k.a_2.a());
            set1.a(Color.rgb(244, 117, 117));
            set1.b(false);

            data = new p(set1);
            data.b(Color.WHITE);
            data.b(9f);
            chart.setData(data);
        }
    }

    /**
     * Selection callback from d_2. It passes the entry's e.i() and e.b(), and a value from the
     * data set at index h.f(), back to the chart with 500L.
     */
    @Override public void a(o e, com.github.mikephil.charting.f.d_2 h) {
        Log.i("Entry selected", e.toString());
        chart.a(e.i(), e.b(),
                chart.getData().a(h.f()).A(), 500L);
    }

    /**
     * Also required by d_2, and left empty here.
     */
    @Override public void o() {}
}
