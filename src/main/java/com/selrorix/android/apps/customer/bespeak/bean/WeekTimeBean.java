/*
 * Maps the weekly timing: one entry per weekday. Its slots string marks each slot by one
 * character, and subtitles gives the text for the slot at the same index. Here week is an int,
 * unlike the string week in ServiceTimeBean.
 */
package com.selrorix.android.apps.customer.bespeak.bean;

import java.util.List;

/**
 * The weekly slots of a recurring service (CYCLE_WEEKLY_TIMING_PATH): per weekday its slots
 * ('1' open) and the subtitle of each.
 */
public class WeekTimeBean {
    private List<TimeslotsBean> timeslots;

    public List<TimeslotsBean> getTimeslots() {
        return timeslots;
    }

    public static class TimeslotsBean {
        private int week;
        private String slots;
        private List<String> subtitles;

        public int getWeek() {
            return week;
        }

        public String getSlots() {
            return slots;
        }

        public List<String> getSubtitles() {
            return subtitles;
        }
    }
}
