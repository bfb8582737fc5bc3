/*
 * Read-only model of the bottom bar. The colour list and each tab's icon list are read by index,
 * one entry for each of two states, so both lists need two entries for a tab to show both looks.
 * The tabs appear in data_set order, and each carries the action string that is run when it is
 * tapped.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

import java.util.List;

/**
 * The bottom bar of the main screen (NAV_PATH): its background, the two label colours
 * (unselected, selected) and one entry a tab, with its action, label and two icons (unselected,
 * selected).
 */
public class Nav {
    private String background;
    private List<String> color;
    private List<DataSetBean> data_set;

    public String getBackground() {
        return background;
    }

    public List<String> getColor() {
        return color;
    }

    public List<DataSetBean> getData_set() {
        return data_set;
    }

    public static class DataSetBean {
        private String action;
        private String label;
        /**
         * Two icon entries, read by index as the colour list is.
         */
        private List<String> icon;

        public String getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getIcon() {
            return icon;
        }
    }
}
