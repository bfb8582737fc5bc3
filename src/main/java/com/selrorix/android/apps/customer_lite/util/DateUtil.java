/*
 * Turns times and the server's "yyyy-MM-dd" day strings into the labels the booking screens show.
 * Every Calendar and formatter uses Locale.CHINA, and the week-day table is indexed by
 * Calendar.DAY_OF_WEEK minus one. Formatters are created on each call, so no SimpleDateFormat
 * instance is shared.
 */
package com.selrorix.android.apps.customer_lite.util;

import com.selrorix.android.apps.customer_lite.interaction.model.Date;
import com.selrorix.android.apps.customer_lite.interaction.model.SimpleObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Service days as the booking screens show them: "yyyy-MM-dd" notes, "M月d日" labels, week days.
 */
public final class DateUtil {

    /**
     * Sunday comes first because DAY_OF_WEEK is 1 for Sunday and 7 for Saturday.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    /**
     * The date as the server writes it, e.g. 2026-12-14.
     */
    public static String format(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * The service days the server offered ("yyyy-MM-dd" each), labelled for the date picker;
     * none for a missing list.
     */
    public static Date[] toDates(String[] notes) {
        if (notes == null) {
            return new Date[0];
        }
        Date[] dates = new Date[notes.length];
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        for (int i = 0; i < notes.length; i++) {
            Date date = new Date();
            date.dateNote = notes[i];
            // dayIndex is the position in the server's list, not the day of the month.
            date.dayIndex = i;
            try {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(parser.parse(notes[i]));
                // Zero-based, so December gives 11.
                date.monthIndex = calendar.get(Calendar.MONTH);
                // For example "2026-12-14" becomes "12月14日", and its week day picks the label from
                // WEEK_DAYS.
                date.textDate = String.format(Locale.CHINA, "%d月%d日", calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                date.dateLabel = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            } catch (ParseException e) {
                // An unparseable note is shown as it stands with an empty week label, and
                // monthIndex keeps its default.
                date.textDate = notes[i];
                date.dateLabel = "";
            }
            dates[i] = date;
        }
        return dates;
    }

    /**
     * The days a booking can start on, from the given time: that day and the next, each keyed by
     * its label ("12月14日 周一") with the "yyyy-MM-dd" date as value.
     */
    public static SimpleObject[] getBookableDates(long millis) {
        Calendar calendar = toCalendar(millis);
        SimpleObject[] dates = new SimpleObject[2];
        for (int i = 0; i < dates.length; i++) {
            // Starting on the last day of December, the two labels read "12月31日" and "1月1日", each
            // with its week day.
            String label = String.format(Locale.CHINA, "%d月%d日 %s", calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
            dates[i] = SimpleObject.of(label, format(calendar));
            // The add carries into the month and year, which is what makes the second day right at
            // a month's end.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
