/*
 * Turns a seconds timestamp or a "yyyy-MM-dd HH:mm:ss" string into a short display form: full
 * date, month-day, or hour:minute. It does this by comparing the target's date fields with
 * today's. parseTime writes both sets of fields into static variables, and formatRelativeTime then
 * reads them, so every call must parse first. Calls made at the same time share these fields.
 */
package com.bribevan.qiaob.utils;

import com.bribevan.huaren.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间戳或日期字符串，转换为相对时间
 */
public class RelativeTimeFormatter {
    /**
     * These static fields hold the results of the latest parseTime call.
     */
    private static int currentYear = 0;
    private static int currentMonth = 0;
    private static int currentDay = 0;
    private static int targetYear = 0;
    private static int targetMonth = 0;
    private static int targetDay = 0;
    private static int targetHour = 0;
    private static int targetMinute = 0;

    /**
     * 将参数时间，转为：
     * 12:34 或 08-12 或 1949-09-30 的形式
     *
     * @param time 时间戳 或 "yyyy-MM-dd HH:mm:ss"格式的时间
     * @return 转换后的时间
     */
    public static String formatRelativeTime(String time) {
        if (StringUtil.isBlank(time)) {
            return "";
        }
        // This must run before the fields are read. Otherwise they hold values from the previous
        // call.
        parseTime(time);
        String monthStr = String.format("%02d", targetMonth);
        String dayStr = String.format("%02d", targetDay);
        String hourStr = String.format("%02d", targetHour);
        String minuteStr = String.format("%02d", targetMinute);

        // Year, then month, then day are each compared on their own. With today in month 9, day
        // 20: a target in month 8, day 12 gives "08-12"; month 10, day 5 gives "10-05" because 5 <
        // 20; a later day this month gives "HH:mm".
        if (targetYear < currentYear) {
            return targetYear + "-" + monthStr + "-" + dayStr;
        } else {
            if (targetMonth < currentMonth) {
                return  monthStr + "-" + dayStr;
            } else {
                if (targetDay < currentDay) {
                    return monthStr + "-" + dayStr;
                } else {
                    return hourStr + ":" + minuteStr;
                }
            }
        }
    }

    private static void parseTime(String time) {
        Calendar currentCal = Calendar.getInstance();
        currentYear = currentCal.get(Calendar.YEAR);
        currentMonth = currentCal.get(Calendar.MONTH) + 1;
        currentDay = currentCal.get(Calendar.DAY_OF_MONTH);
        Calendar targetCal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // If parsing fails, targetCal keeps the current time, and the result is today's "HH:mm".
        if (!isTimestamp(time)) {
            try {
                targetCal.setTime(sdf.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Treats the number as seconds. Text such as "abc" has no ':' or '-', so it is
                // taken as a timestamp here, fails with NumberFormatException, and falls back to
                // now.
                long ms = Long.parseLong(time) * 1000;
                // Formatting and then parsing with the pattern drops the milliseconds.
                targetCal.setTime(sdf.parse(sdf.format(ms)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        targetYear = targetCal.get(Calendar.YEAR);
        targetMonth = targetCal.get(Calendar.MONTH) + 1;
        targetDay = targetCal.get(Calendar.DAY_OF_MONTH);
        targetHour = targetCal.get(Calendar.HOUR_OF_DAY);
        targetMinute = targetCal.get(Calendar.MINUTE);
    }

    private static boolean isTimestamp(String time) {
        // Any text without ':' or '-' counts as a timestamp, so a negative number such as "-5" is
        // handled as a date string.
        return !StringUtil.isBlank(time) && !time.contains(":") && !time.contains("-");
    }

}
