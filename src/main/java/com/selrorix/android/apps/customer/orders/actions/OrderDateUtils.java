/*
 * Static helpers that turn order numbers into Chinese display text. They map weekday numbers and
 * cycle codes to labels, epoch milliseconds to a date and time string, and fractional hour values
 * to a time of day. No method keeps state, and an unmatched weekday or cycle input gives an empty
 * string rather than an error.
 */
package com.selrorix.android.apps.customer.orders.actions;

import java.util.Calendar;
import java.util.Date;

public class OrderDateUtils {
    /**
     * 获取星期几
     */
    public static String getWeekdayLabel(int i){
        String weekStr = "";
        switch (i) {
            case 1:
                weekStr = "周一";
                break;
            case 2:
                weekStr = "周二";
                break;
            case 3:
                weekStr = "周三";
                break;
            case 4:
                weekStr = "周四";
                break;
            case 5:
                weekStr = "周五";
                break;
            case 6:
                weekStr = "周六";
                break;
            case 7:
                weekStr = "周日";
                break;
        }
        return weekStr;
    }
    //获取周期周数标签
    public static String getCycleLabel(int i) {
        String weekStr = "";
        switch (i) {
            case 101: // 1周一次
                weekStr = "(一周一次)";
                break;
            case 107:
                weekStr = "(一周多次)";
                break;
            case 201:
                weekStr = "(两周一次)";
                break;
        }
        return weekStr;
    }
    /**
     * 格式化日期时间（带上下午）
     */
    public static String formatDateTime(long timeStamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timeStamp));
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int amPm = c.get(Calendar.AM_PM);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        String hourSTr = "";
        if (amPm == 0) {
            hourSTr = "上午";
        } else {
            hourSTr = "下午";
        }
        return year + "/" + OrderDateUtils.padTwoDigits(month) + "/" + OrderDateUtils
                .padTwoDigits(day) + " " + hourSTr + OrderDateUtils
                .padTwoDigits(hour) + ":" + OrderDateUtils.padTwoDigits(minutes);
    }

    /**
     * Adds one leading zero only below 10: 7 gives "07" and 10 gives "10".
     */
    public static String padTwoDigits(long value) {
        return value > 9 ? "" + value : "0" + value;
    }

    //格式化半天的时间
    public static String formatHalfDayTime(double time){
        String amPm = "";
        String halfStr = "";
        if(time > 12){
            amPm = "下午";
        }else{
            amPm = "上午";
        }
        halfStr = (time + "").replace(".", ",");
        if(halfStr.endsWith(",3")){
            halfStr = halfStr.split(",")[0] + ":" +  halfStr.split(",")[1] +"0";
        }else{
            halfStr = halfStr.split(",")[0] + ":00";
        }
        return amPm + " " + halfStr;
    }
}
