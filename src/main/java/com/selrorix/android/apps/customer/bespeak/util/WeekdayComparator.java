/*
 * Orders strings by the weekday label they contain, 周一 first and 周日 last, with any string holding
 * "添加时间" after all of them.
 */
package com.selrorix.android.apps.customer.bespeak.util;

import java.util.Comparator;

/***
 * 星期排序
 */
public class WeekdayComparator implements Comparator{

    /**
     * Raw Comparator, so both arguments must be Strings.
     */
    public int compare(Object object1,Object object2){
        return compareWeekday((String)object1,(String)object2);
    }

    public int compareWeekday(String day1,String day2){
        // Never returns 0; equal ranks give 1.
        if (weekdayIndex(day1)<weekdayIndex(day2)){
            return -1;
        }else {
            return 1;
        }
    }

    private int weekdayIndex(String day){
        // A string with no label ranks 1, the same as 周一. When several labels appear, the last one
        // checked wins, so a string holding both 周一 and 添加时间 ranks 8.
        int index=1;
        if (day.contains("周一")){
            index=1;
        }

        if (day.contains("周二")){
            index=2;
        }

        if (day.contains("周三")){
            index=3;
        }

        if (day.contains("周四")){
            index=4;
        }

        if (day.contains("周五")){
            index=5;
        }

        if (day.contains("周六")){
            index=6;
        }

        if (day.contains("周日")){
            index=7;
        }
        if (day.contains("添加时间")){
            index=8;
        }
        return index;
    }
}
