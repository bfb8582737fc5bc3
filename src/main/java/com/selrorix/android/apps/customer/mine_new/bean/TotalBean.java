/*
 * Flat holder of string settings such as region, zipcode and cash_info, plus an int version_code
 * and a list of recommended sections.
 */
package com.selrorix.android.apps.customer.mine_new.bean;

import java.util.List;

/**
 * Description:后台返回的个人中心的总javabean 字段无排序
 */
public class TotalBean {

    public String region;
    public String activity;
    public String lott_action;
    public String background;
    public int version_code;
    public String cash_info;
    public String act_action;
    public String zipcode;
    public String currently_activity;
    public List<RecommendedBean> recommended;

    public static class RecommendedBean {

        /**
         * Each section is tagged by xtype and lists image/action pairs in data_set.
         */
        public String xtype;
        public List<DataSetBean> data_set;

        public static class DataSetBean {

            public String img;
            public String action;
        }
    }
}
