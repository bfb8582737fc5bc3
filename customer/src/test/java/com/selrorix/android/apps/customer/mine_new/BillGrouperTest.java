/*
 * Checks BillGrouper.groupChargeByMonth on three charges whose timelines cross a month boundary,
 * and asserts the order of the map's keys as well as the size of a group.
 */
package com.selrorix.android.apps.customer.mine_new;

import com.selrorix.android.apps.customer.mine_new.bean.ChargeListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The balance detail's month sections: records grouped by their "yyyy-MM", months in the order met. */
public class BillGrouperTest {

    /**
     * Builds a record with only timeline set, since the grouping reads nothing else in this test.
     */
    private static ChargeListBean.RecordsBean charge(String timeline) {
        ChargeListBean.RecordsBean bean = new ChargeListBean.RecordsBean();
        bean.timeline = timeline;
        return bean;
    }

    @Test
    public void groupsChargesByMonthInOrderMet() {
        List<ChargeListBean.RecordsBean> records = new ArrayList<>(Arrays.asList(
                charge("2016-05-03 10:00"), charge("2016-04-30 09:00"), charge("2016-05-01 08:00")));
        Map<String, List<ChargeListBean.RecordsBean>> months = BillGrouper.groupChargeByMonth(records);
        // Input order 05-03, 04-30, 05-01 gives keys 2016-05 then 2016-04, so the month met first
        // leads rather than the earliest one. The second May record joins the existing key instead
        // of starting a new one, which gives the size of 2.
        assertEquals(Arrays.asList("2016-05", "2016-04"), new ArrayList<>(months.keySet()));
        assertEquals(2, months.get("2016-05").size());
    }
}
