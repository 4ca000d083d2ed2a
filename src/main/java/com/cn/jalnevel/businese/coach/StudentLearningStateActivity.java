/*
 * Shows each student's progress in one stage of a profession as a horizontal bar chart. onCreate
 * reads the profession and the stage type from the launching intent, sets the title, configures
 * the chart and then calls loadStudents. loadStudents fetches the student list on an IO thread
 * and, back on the main thread, passes it to adjustAxisMax and then setChartData. The type field
 * decides which progress getter feeds the bars, the axis maximum, the title and the legend label,
 * so it must be set before any load starts. A LoadingHelper placed over the chart switches between
 * loading, content, empty and error views, and its retry view runs the same load again.
 */
package com.cn.jalnevel.businese.coach;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cn.jalnevel.R;
import com.cn.jalnevel.base.basecompat.NavBarActivity;
import com.cn.jalnevel.businese.coach.classlist.ClassListActivity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.ClassStudentService;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.widge.loading.LoadingCallback;
import com.cn.jalnevel.widge.loading.LoadingHelper;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员学习进度界面
 */

public class StudentLearningStateActivity extends NavBarActivity implements OnChartValueSelectedListener {
    /**
     * Chart view from the layout; this activity is registered as its value-selection listener.
     */
    protected HorizontalBarChart chart;
    /**
     * Reused by onValueSelected to receive the selected bar's rectangle, so no RectF is allocated
     * per tap.
     */
    protected RectF bounds = new RectF();

    /**
     * Holds a ClassListType code. It stays at the int default 0 when the intent carries no extras
     * at all.
     */
    private int type;// 理论、实践或地面站进度类型

    /**
     * Profession passed under "bundle_data"; its id selects the request and its name fills the
     * title and the legend label.
     */
    private ProfessionEntity profession;

    /**
     * Covers the chart with loading, empty and error states while a request is pending or has
     * failed.
     */
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Full-screen flags are applied before setContentView so the first layout already uses the
        // whole window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_horizontalbarchart);

        chart = (HorizontalBarChart) findViewById(R.id.chart1);
        chart.setOnChartValueSelectedListener(this);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            profession = extras.getParcelable("bundle_data");
            // When extras exist but lack "bundle_type", the screen falls back to the theory stage.
            type = extras.getInt("bundle_type", ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode());
        }

        // Theory and practice codes get their own titles; any other code gets the ground-station
        // title.
        if (type == ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode()) {
            navBar.setTitle(getString(R.string.students_class_theory_step, profession.getName()));
        } else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_STATE.getCode()) {
            navBar.setTitle(getString(R.string.students_class_practice_step, profession.getName()));
        } else {
            navBar.setTitle(getString(R.string.students_class_ground_step, profession.getName()));
        }

        // The retry view reloads with the same profession; loadStudents shows the loading state
        // again itself.
        loadingHelper = new LoadingHelper(chart, new LoadingCallback() {
            @Override
            public void bindRetryView(View targetView) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadStudents(profession);
                    }
                });
            }
        });
        // Chart styling is applied before the first load so axes and legend are configured before
        // data arrives.
        initChart();

        loadStudents(profession);

    }

    /**
     * Required by OnChartValueSelectedListener; clearing a selection has no effect on this screen.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * One-time chart styling: no description, no bar shadows, values drawn past the bar ends, x
     * labels at the bottom, and both value axes starting at 0. adjustAxisMax later sets the top of
     * both axes from the data.
     */
    private void initChart() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        // Double tap still zooms, even though pinch zoom is turned off above.
        chart.setDoubleTapToZoomEnabled(true);

        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // Both value axes need the same minimum so the left and right scales line up.
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0);

        // Pads the x range by half a bar at each end so the first and last bars are drawn whole.
        chart.setFitBars(true);
        chart.animateY(1000);

        // Legend sits below the chart at the left, laid out horizontally and outside the drawing
        // area.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

    }

    /**
     * Only the theory code uses the theory-stage request; practice, ground and any other code use
     * the practice-stage request. EmptyFallbackDataFunction handles the wrapper first, and the
     * content list is then taken out of it. The subscription is disposed on DESTROY, so no
     * callback touches the chart after the activity is gone.
     */
    private void loadStudents(ProfessionEntity profession) {
        // Runs on every call, including retries, so the loading view is always shown before the
        // request starts.
        loadingHelper.showLoading();
        (type == ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode()
                ? RetrofitClient.getInstance().getService(ClassStudentService.class).getTheoryStageStudents(profession.getId())
                : RetrofitClient.getInstance().getService(ClassStudentService.class).getPracticeStageStudents(profession.getId()))
                .map(new EmptyFallbackDataFunction<DataWrapperEntity<UserInfoEntity>>())
                .map(new Function<DataWrapperEntity<UserInfoEntity>, List<UserInfoEntity>>() {
                    @Override
                    public List<UserInfoEntity> apply(DataWrapperEntity<UserInfoEntity> entity) throws Exception {
                        // Unwraps the server envelope to the plain list that the chart code
                        // consumes.
                        return entity.getContentList();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<List<UserInfoEntity>>() {
                    @Override
                    public void accept(List<UserInfoEntity> students) throws Exception {
                        // The axis maximum is set before the data so the chart lays out against
                        // the new range. An empty list shows the empty view and leaves the chart
                        // as it is.
                        if (students.size() > 0) {
                            adjustAxisMax(students);
                            setChartData(students);
                            loadingHelper.showContent();
                        } else {
                            loadingHelper.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages are shown to the user; every failure is
                        // printed and switches to the error view.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                        loadingHelper.showError();

                    }
                });
    }

    /**
     * Builds one bar per student, in list order, at x = index × 10. For example, the third student
     * (index 2) sits at x = 20. The bar value is the stage field that matches type.
     */
    private void setChartData(List<UserInfoEntity> students) {

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        if (type == ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode()) {
            for (int i = 0; i < students.size(); i++) {
                yVals1.add(new BarEntry(i * 10f, students.get(i).getLearningStage()));
            }
        } else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_STATE.getCode()) {
            for (int i = 0; i < students.size(); i++) {
                yVals1.add(new BarEntry(i * 10f, students.get(i).getPracticeStep()));
            }
        } else {
            for (int i = 0; i < students.size(); i++) {
                yVals1.add(new BarEntry(i * 10f, students.get(i).getGroundStationStep()));
            }
        }

        // On a later load the existing data set only gets new values and both the data and the
        // chart are notified. The label, text size and value formatter made on the first build
        // stay in place.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((BarDataSet) chart.getData().getDataSetByIndex(0)).setValues(yVals1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {

            BarDataSet set1;

            // The legend label uses the same string as the title for the same type.
            if (type == ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode()) {
                set1 = new BarDataSet(yVals1, getString(R.string.students_class_theory_step, profession.getName()));
            } else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_STATE.getCode()) {
                set1 = new BarDataSet(yVals1, getString(R.string.students_class_practice_step, profession.getName()));
            } else {
                set1 = new BarDataSet(yVals1, getString(R.string.students_class_ground_step, profession.getName()));
            }

            set1.setDrawIcons(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(6f);
            // Each value label maps x back to a list index. The cast binds before the division, so
            // x = 20f becomes 20, then 20 / 10 = 2, which is the third student. The label is that
            // student's name followed by the stage text and the value as an integer.
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return students.get((int) entry.getX() / 10).getUserName() + "(" + getString(R.string.student_stage) + (int) value + ")";
                }
            });
            // A width of 6 against the spacing of 10 leaves a gap of 4 x-units between
            // neighbouring bars.
            data.setBarWidth(6f);

            chart.setData(data);
        }
    }

    /**
     * Fills the shared bounds with the tapped bar's rectangle and gets the entry's pixel position
     * on the axis of its data set. Both are only written to the log.
     */
    @Override
    @SuppressLint("NewApi")
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry returns early, before the cast to BarEntry.
        if (e == null)
            return;
        RectF bounds = this.bounds;
        chart.getBarBounds((BarEntry) e, bounds);

        MPPointF position = chart
                .getPosition(e,
                        chart
                                .getData()
                                .getDataSetByIndex(h.getDataSetIndex())
                                .getAxisDependency()
                );

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        // Returns the pooled point; position must not be used after this call.
        MPPointF.recycleInstance(position);
    }

    /**
     * Scans the students for the largest value of the stage field that matches type, starting from
     * 0, and puts both axis tops 5 above it. For example, a largest value of 12 gives 17. If no
     * value is above 0, the top stays at 5.
     */
    private void adjustAxisMax(List<UserInfoEntity> students) {
        // MPAndroidChart draws value labels only while the entry count stays below this limit;
        // student count + 10 keeps a label on every bar.
        chart.setMaxVisibleValueCount(students.size() + 10);
        int max = 0;
        if (type == ClassListActivity.ClassListType.TYPE_THEORY_STAGE.getCode()) {
            for (UserInfoEntity student : students) {
                if (max < student.getLearningStage()) {
                    max = student.getLearningStage();
                }
            }
        } else if (type == ClassListActivity.ClassListType.TYPE_PRACTICE_STATE.getCode()) {
            for (UserInfoEntity student : students) {
                if (max < student.getPracticeStep()) {
                    max = student.getPracticeStep();
                }
            }
        } else {
            for (UserInfoEntity student : students) {
                if (max < student.getGroundStationStep()) {
                    max = student.getGroundStationStep();
                }
            }
        }
        YAxis rightAxis = chart.getAxisRight();
        YAxis leftAxis = chart.getAxisLeft();

        rightAxis.setAxisMaximum((float) max + 5);
        leftAxis.setAxisMaximum((float) max + 5);
    }
}
