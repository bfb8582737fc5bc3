/*
 * Data holder for a list of charge plans, each with amount, gift amount and an int type.
 */
package com.selrorix.android.apps.customer.charge;

import java.util.List;

/**
 *  优惠充值推荐列表pojo
 */
public class PlansListBean {

    public List<Plan> plans;

    public static class Plan{
        public double amount;
        public int type;
        public double giftAmount;
    }
}
