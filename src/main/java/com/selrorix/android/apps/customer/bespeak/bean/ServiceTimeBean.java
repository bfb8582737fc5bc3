/*
 * Maps the time-slot response: a list of days plus an overflow flag. For each day, slot i is
 * character i of slots, and the same i indexes presents, price_rate, causes_for_price_rate and
 * subtitles. The transient checked list is kept out of serialization and has no initializer, so it
 * is null until setChecked is called.
 */
package com.selrorix.android.apps.customer.bespeak.bean;

import java.util.List;

/**
 * The coming days' half-hour slots of a service ("/v5plus/time-slots", ASSET_TIMESLOTS_PATH).
 * Per day: slots '1' open / '0' full, presents '1' for the hours served, and per slot a price
 * rate with its cause and subtitle.
 */
public class ServiceTimeBean {
    private boolean overflow_enabled;
    private List<TimeslotsBean> timeslots;

    public boolean isOverflow_enabled() {
        return overflow_enabled;
    }

    public List<TimeslotsBean> getTimeslots() {
        return timeslots;
    }

    public static class TimeslotsBean {
        private String date;
        private String week;
        private long date_in_s;
        private String slots;
        private String presents;
        /**
         * Rates are stored as strings, so each one must be parsed before it is compared or
         * multiplied, e.g. Float.parseFloat("1.5") gives 1.5f.
         */
        private List<String> price_rate;
        private List<String> causes_for_price_rate;
        private List<String> subtitles;
        // the user's choice per slot, kept on the screen
        private transient List<Checked> checked;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public long getDate_in_s() {
            return date_in_s;
        }

        public String getSlots() {
            return slots;
        }

        public String getPresents() {
            return presents;
        }

        public List<String> getPrice_rate() {
            return price_rate;
        }

        public List<String> getCauses_for_price_rate() {
            return causes_for_price_rate;
        }

        public List<String> getSubtitles() {
            return subtitles;
        }

        public List<Checked> getChecked() {
            return checked;
        }

        public void setChecked(List<Checked> checked) {
            this.checked = checked;
        }
    }

    /**
     * Selection state of one slot.
     */
    public static class Checked {
        /**
         * The class defines no constants for check, so the meaning of its values is set by the
         * code that creates and reads it.
         */
        private int check;

        /**
         * The only constructor takes the state, so every Checked starts with a value chosen by the
         * caller.
         */
        public Checked(int check) {
            this.check = check;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }
}
