/*
 * Gathers static helpers for the exam screens: reading a string array, running one-shot delayed
 * callbacks keyed by a tag, opening the examinee or examinee-list screens with Parcelable extras,
 * and drawing a View into a bitmap that becomes a centred map marker. Delayed tasks share the
 * static timers map, and each finished task removes its entry only when that entry is still its
 * own timer. Marker creation runs addMarker, then viewToBitmap, then dpToPx, sizing the view at 40
 * dp before rendering it. The remaining helpers check an ID-card string pattern and whether a
 * coordinate lies exactly at 0,0.
 */
package com.cn.jalnevel.utils.geo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cn.jalnevel.businese.exam.examineeinfo.ExamStudentInfoActivity;
import com.cn.jalnevel.businese.exam.examineelist.ExamStudentListActivity;
import com.cn.jalnevel.businese.exam.examineetesting.ExamStudentTestingActivity;
import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ExamHelper {

    /**
     * Arrays.asList wraps the resource array as a fixed-size list, so add or remove on the result
     * throws UnsupportedOperationException.
     */
    public static List<String> getStringList(Context mContext, int arrayResId) {
        return Arrays.asList(mContext.getResources().getStringArray(arrayResId));
    }

    /**
     * 定时任务
     */
    public interface TaskCallback {
        void execute(String tag);
    }

    /**
     * Maps each tag to the most recently scheduled Timer for it. Access is synchronized on the map
     * itself because timer threads remove entries while callers add them.
     */
    private static Map<String, Timer> timers = new HashMap<>();

    /**
     * Each call creates its own Timer thread and runs the callback once, after delay milliseconds,
     * on that thread rather than the main thread. Scheduling again with the same tag overwrites
     * the map entry but does not cancel the earlier timer, so both callbacks still fire.
     */
    public static void scheduleTask(final String tag, long delay, final TaskCallback callback) {
        final Timer timer = new Timer();
        synchronized (timers) {
            timers.put(tag, timer);
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    callback.execute(tag);
                } finally {
                    // Cancelling in finally stops this Timer's background thread even when the
                    // callback throws.
                    timer.cancel();
                    synchronized (timers) {
                        // The identity check matters when the tag was rescheduled: the older task
                        // finishes without removing the newer timer's entry.
                        if (timers.get(tag) == timer) {
                            timers.remove(tag);
                        }
                    }
                }
            }
        }, delay);
    }


    /**
     * 准备考试
     */
    public static void startExamActivity(Activity context, StudentEntity info) {
        // The launch requires the logged-in user to have a drone record with a non-empty id.
        // Otherwise the user is sent to the QR scanner instead.
        DroneEntity droneEntity = UserSessionHelper.getUserInfo().getPlaneInfo();
        if (droneEntity != null && !TextUtils.isEmpty(droneEntity.getId())) {
            Class<?> clz = null;
            // Status 0 opens the examinee info screen. Statuses 1, 2 and 3 all open the testing
            // screen.
            switch (info.getExamStatus()) {
                case 0:
                    clz = ExamStudentInfoActivity.class;
                    break;
                case 1:
                    clz = ExamStudentTestingActivity.class;
                    break;
                case 2:
                    clz = ExamStudentTestingActivity.class;
                    break;
                case 3:
                    clz = ExamStudentTestingActivity.class;
                    break;
            }

            Intent intent = new Intent(context, clz);
            Bundle bundle = new Bundle();
            // The examinee is passed as a Parcelable under the key examinee_info.
            bundle.putParcelable("examinee_info", info);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "您还未绑定无人机，请先绑定无人机");
            // startQrcodeScan uses startActivityForResult, which is why this method takes an
            // Activity rather than a Context.
            Navigator.startQrcodeScan(context);
        }

    }
    /**
     * 考生集合
     */
    public static void startExamStudentList(Context context, ArrayList<StudentEntity> list) {
        Intent intent = new Intent(context, ExamStudentListActivity.class);
        Bundle bundle = new Bundle();
        // The list is passed as a Parcelable ArrayList under the key student_list.
        bundle.putParcelableArrayList("student_list", list);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static int dpToPx(Context context, float dp) {
        float displayMetrics = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, at density 1.5,
        // 20 dp gives 30.0, which becomes 30, and 13 dp gives 19.5, which becomes 20.
        return (int) (displayMetrics + 0.5);
    }

    /**
     * 角标
     */
    public static TextView createBadgeView(Context context, int resId) {
        // The badge is a fixed 20×20 dp view with empty text, so the background resource supplies
        // its whole appearance.
        int width = dpToPx(context, 20);
        int height = dpToPx(context, 20);
        TextView view = new TextView(context);
        view.setWidth(width);
        view.setHeight(height);
        view.setText("");
        view.setBackgroundResource(resId);
        return view;
    }

    /**
     * 添加Marker
     */
    public static Marker addMarker(Context context, View view, MapboxMap aMap, LatLng location) {
        IconFactory iconFactory = IconFactory.getInstance(context);
        // The view is rasterised once, so later changes to it do not update the marker.
        Bitmap bitmap = viewToBitmap(context, view);
        Icon icon = iconFactory.fromBitmap(bitmap);
        // Anchor 0.5,0.5 centres the icon on location, and flat(true) lays it on the map plane.
        return aMap.addMarker(new MarkerViewOptions()
                .position(location)
                .icon(icon)
                .flat(true)
                .anchor(.5f, .5f)
                .title("u"));
    }

    /**
     * view 转bitmap
     */
    public static Bitmap viewToBitmap(Context context, View view) {
        // The view is forced to exactly 40×40 dp whatever its own layout params say. It is then
        // laid out at the origin so it can be drawn without being attached to a window.
        int width = dpToPx(context, 40);
        int height = dpToPx(context, 40);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The returned bitmap is the view's own drawing cache, so it belongs to that view.
        view.buildDrawingCache();

        return view.getDrawingCache();
    }


    public static boolean isValidIdCard(String idCard) {
        if (idCard != null) {
            // Accepts 15 digits, 18 digits, or 17 digits followed by one of X, x, Y or y. It
            // checks only length and characters, not any check digit or embedded date.
            String pattern = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            return idCard.matches(pattern);
        }
        return false;
    }

    public static boolean isZeroLatLng(LatLng latLng) {
        // Uses exact equality with 0, so a coordinate such as 0.000001,0 does not count as zero.
        if (latLng.getLatitude() == 0 && latLng.getLongitude() == 0) {
            return true;
        }
        return false;
    }
}
