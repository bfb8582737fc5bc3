/*
 * Holds a first-top-up tip and a list of plans. Each plan has a min–max range, a used_for_first
 * flag, a fixed_present amount and a rate kept as text.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

public class NewChargeBean {

    public String first_top_up_tip;
    public List<PlansV2Bean> plans_v2;

    public static class PlansV2Bean {

        public String name;
        public double min;
        public double max;
        public boolean used_for_first;
        public double fixed_present;
        public String presentation_rate;
    }
}
