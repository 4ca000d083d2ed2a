/*
 * Looks up the configured start time for a class period and checks whether the current clock falls
 * inside a fixed window for a period on a given day. Both methods take the period as an int where
 * 1 to 4 are recognised. The start times come from the shared application data, while the windows
 * are hard-coded clock times appended to the formatted date.
 */
package com.cn.jalnevel.businese.student.bookinfo;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.utils.time.DateUtils;

public class ClassTimeUtil {

    /**
     * Any period outside 1 to 4 (for example 0 or 7) hits the default branch and keeps the first
     * class time set above, so it returns the same value as period 1.
     */
    public static String getClassTimeByPeriod(int period) {
        CommonDataEntity commonData = TTAApplication.getInstance().getCommonData();
        String classTime = commonData.getFirstClassTime();
        switch (period) {
            case 1:
                classTime = commonData.getFirstClassTime();
                break;

            case 2:
                classTime = commonData.getSecondClassTime();
                break;

            case 3:
                classTime = commonData.getThirdClassTime();
                break;

            case 4:
                classTime = commonData.getFourthClassTime();
                break;

            default:
                break;
        }
        return classTime;
    }

    /**
     * Checks whether the current time lies within the time window of the given period
     * on the day of courseTime.
     */
    public static boolean isWithinClassPeriod(long courseTime, int period) {
        // The windows overlap: 10:00 on that day counts for both period 1 (07:50 to 10:10) and
        // period 2 (09:50 to 12:10). For a period outside 1 to 4, start and end stay the bare
        // date, so the result is false, either through the catch or because start equals end.
        String dataString = DateUtils.formatDate(courseTime);
        try {
            String startTime = dataString;
            String endTime = dataString;
            switch (period) {
                case 1:
                    startTime += " 07:50:00";
                    endTime += " 10:10:00";
                    break;

                case 2:
                    startTime += " 09:50:00";
                    endTime += " 12:10:00";
                    break;

                case 3:
                    startTime += " 13:20:00";
                    endTime += " 15:40:00";
                    break;

                case 4:
                    startTime += " 15:20:00";
                    endTime += " 17:40:00";
                    break;

                default:
                    break;
            }

            long startLong = DateUtils.parseDateTime(startTime);
            long endLong = DateUtils.parseDateTime(endTime);
            long now = System.currentTimeMillis();
            // Both bounds are exclusive, so a call at exactly 07:50:00 for period 1 returns false.
            if (now > startLong && now < endLong) {
                return true;
            }
        } catch (Exception e) {
            // A date that fails to format or parse is logged and the method falls through to false
            // rather than throwing.
            e.printStackTrace();
        }

        return false;
    }

}
