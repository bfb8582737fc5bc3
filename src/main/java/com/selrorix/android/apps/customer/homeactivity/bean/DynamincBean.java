/*
 * Holds two booking counts, the top-level booked and stats.booked, plus the feed notices, each
 * only a desc text. The class itself does not tie one count to the other.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

import java.util.List;

/**
 * The "24h bookings" feed (RESERVE_MOVING_PATH): the booking count and the notices the home
 * header flips through.
 */
public class DynamincBean {
    private int booked;
    private StatsBean stats;
    private List<FeedsBean> feeds;

    public int getBooked() {
        return booked;
    }

    public StatsBean getStats() {
        return stats;
    }

    public List<FeedsBean> getFeeds() {
        return feeds;
    }

    /**
     * A separate nested booked counter, read through getStats rather than getBooked.
     */
    public static class StatsBean {
        private int booked;

        public int getBooked() {
            return booked;
        }
    }

    public static class FeedsBean {
        private String desc;

        public String getDesc() {
            return desc;
        }
    }
}
