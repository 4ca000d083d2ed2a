/*
 * Formats and compares epoch-millisecond times for display, building a new SimpleDateFormat on
 * each call in the default time zone. Most methods apply one fixed pattern; formatRange and
 * formatSmart pick their output from how the times relate to each other or to the current clock,
 * and formatDuration treats its input as a length of time rather than a moment.
 */
package com.cn.jalnevel.utils.time;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的格式化
 */

public class DateUtils {

    public static String formatRange(long start, long end) {
        // A start of zero or less counts as no time and gives an empty string.
        if (start <= 0) return "";
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  E HH:mm", Locale.getDefault());
        String startStr = sdf.format(new Date(start));
        sb.append(startStr);
        // The end is appended as HH:mm only when it is positive and later than the start, so the
        // start text is followed by something like —10:30; otherwise only the start is shown.
        if (end > 0 && end > start) {
            sb.append("—");
            SimpleDateFormat sdfEnd = new SimpleDateFormat("HH:mm", Locale.getDefault());
            String endStr = sdfEnd.format(new Date(end));
            sb.append(endStr);
        }
        return sb.toString();
    }

    public static String formatHms(long datetime) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(datetime));
    }

    public static String formatHourMinute(long datetime) {
        return new SimpleDateFormat("HH:mm").format(new Date(datetime));
    }


    public static String formatShortDateTime(long datetime) {
        return new SimpleDateFormat("yy-MM-dd HH:mm ").format(new Date(datetime));
    }

    public static String formatShortDate(long datetime) {
        return new SimpleDateFormat("yy-MM-dd").format(new Date(datetime));
    }

    public static String formatDate(long datetime) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(datetime));
    }

    public static String formatMinuteSecond(long datetime) {
        return new SimpleDateFormat("mm:ss").format(new Date(datetime));
    }

    public static boolean isSameDay(long target) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        String targetStr = sdf.format(new Date(target));
        // format(Object) takes the Long as milliseconds; both sides use yy-MM-dd, so the two match
        // when they fall on the same local calendar day.
        String now = sdf.format(System.currentTimeMillis());
        return now.equals(targetStr);
    }

    public static String formatDuration(long timeInMillis) {
        int minutes = (int) (timeInMillis / (1000 * 60));
        if (minutes > 0) {
            // The subtraction runs before the string join and leaves the remaining seconds: 125000
            // ms gives 2 minutes and 125 − 120 = 5, so 2分5秒; under a minute, 45000 gives 45秒.
            return minutes + "分" + (timeInMillis / 1000 - minutes * 60 + "秒");
        }
        return timeInMillis / 1000 + "秒";
    }

    public static long daysLater(int later) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day past the month's end rolls into the next month;
        // the time of day stays the current one, and a negative value moves backwards.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + later);
        return calendar.getTimeInMillis();
    }

    public static String formatMonthDayTime(long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        return format.format(new Date(timeInMillis));
    }

    public static long parseDateTime(String dt) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Throws ParseException when the start of the text does not match yyyy-MM-dd HH:mm:ss.
        Date d = format.parse(dt);
        return d.getTime();
    }

    /**
     * 根据经过的时间返回合适的时间表达形式
     * <p>
     * 1.如果在当天内，返回 时间 例如：09:18
     * 2.如果超出一天但在 2天内，返回 昨天
     * 3.超过2天，返回日期，例如：2016-08-08
     *
     * @param time 时间
     * @return 返回合适的时间表述
     */
    public static String formatSmart(long time) {
        Calendar calendar = Calendar.getInstance();
        long h = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
        long m = calendar.get(Calendar.MINUTE) * 60 * 1000;
        long s = calendar.get(Calendar.SECOND) * 1000;
        long ms = calendar.get(Calendar.MILLISECOND);
        long passed = System.currentTimeMillis() - time;
        // Milliseconds elapsed since local midnight; at 10:00 this is 36,000,000.
        long passOfToDay = h + m + s + ms;
        // At 10:00, a time three hours back has passed 10,800,000 < 36,000,000 and shows as 07:00;
        // a time not yet reached has a negative passed value and also lands here.
        if (passed < passOfToDay) {
            return formatHourMinute(time);
        }
        // The 24 hours before midnight count as yesterday: at 10:00, a time 20 hours back gives
        // 72,000,000, which is below 122,400,000.
        if (passed > passOfToDay && passed < passOfToDay + (1000 * 60 * 60 * 24)) {
            return TTAApplication.getInstance().getResources().getString(R.string.msg_timeutil_yesterday);
        }
        return formatDate(time);
    }

    public static boolean isGapOverFiveMinutes(long time1, long time2) {
        long gap = time1 - time2;
        if (gap < 0) {
            gap = -gap;
        }
        // Uses the absolute difference, so argument order does not matter, and exactly 300,000 ms
        // counts as over.
        return gap >= 1000 * 60 * 5;
    }

    public static String formatTime(long datetime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(datetime));
    }

    /**
     * Whether the given time is now or past.
     */
    public static boolean isTimeReached(long time) {
        return System.currentTimeMillis() >= time;
    }
}
