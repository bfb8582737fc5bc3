/*
 * Groups bill records by month, with one method for top-up records and one for consumption records
 * that share the same logic. The key is the first seven characters of each record's timeline
 * string. The result is a LinkedHashMap, so groups appear in the order their month first occurs in
 * the input. Records inside a group keep their input order.
 */
package com.selrorix.android.apps.customer.mine_new;

import com.selrorix.android.apps.customer.mine_new.bean.ChargeListBean;
import com.selrorix.android.apps.customer.mine_new.bean.ConsumeListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillGrouper {

    /**
     * 对按月份分组
     *
     * @param records 充值记录列表
     * @return Map对象
     */
    public static Map<String, List<ChargeListBean.RecordsBean>> groupChargeByMonth(List<ChargeListBean.RecordsBean> records) {
        ChargeListBean.RecordsBean bean;
        Map<String, List<ChargeListBean.RecordsBean>> result = new LinkedHashMap<String, List<ChargeListBean.RecordsBean>>();
        String monthStr;
        for (int i = 0; i < records.size(); i++) {
            bean = records.get(i);
            // The key is the first seven characters, so a timeline starting YYYY-MM-DD gives the
            // key YYYY-MM. A timeline shorter than seven characters throws
            // StringIndexOutOfBoundsException.
            monthStr = bean.timeline.substring(0, 7);
            // A month already seen gets the record appended. The first record of a month creates
            // that month's list, and this is what fixes the group order.
            if (result.containsKey(monthStr)) {
                result.get(monthStr).add(bean);
            } else {
                List<ChargeListBean.RecordsBean> value = new ArrayList<ChargeListBean.RecordsBean>();
                value.add(bean);
                result.put(monthStr, value);
            }
        }
        System.out.println(result);
        return result;
    }

    /**
     * 对按月份分组
     *
     * @param records 消费记录列表
     * @return Map对象
     */
    public static Map<String, List<ConsumeListBean.RecordsBean>> groupConsumeByMonth(List<ConsumeListBean.RecordsBean> records) {
        ConsumeListBean.RecordsBean bean;
        Map<String, List<ConsumeListBean.RecordsBean>> result = new LinkedHashMap<String, List<ConsumeListBean.RecordsBean>>();
        String monthStr;
        for (int i = 0; i < records.size(); i++) {
            bean = records.get(i);
            // Same seven-character month key as the top-up grouping. Keys from both methods
            // therefore have the same form.
            monthStr = bean.timeline.substring(0, 7);
            if (result.containsKey(monthStr)) {
                result.get(monthStr).add(bean);
            } else {
                List<ConsumeListBean.RecordsBean> value = new ArrayList<ConsumeListBean.RecordsBean>();
                value.add(bean);
                result.put(monthStr, value);
            }
        }
        System.out.println(result);
        return result;
    }

}
