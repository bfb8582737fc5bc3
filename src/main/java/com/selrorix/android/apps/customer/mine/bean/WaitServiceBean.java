/*
 * Gson target for one page of work orders: has_next_page says whether to ask for the next page,
 * and each job carries its order id, item ids, visit estimate, review flag and groups of entries.
 * OrderServiceAdapter draws a job's groups with their icon and label and each entry's texts and
 * quantity. Every field is read-only once parsed, and each field name is the JSON key Gson
 * matches.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.util.List;

/**
 * A page of work orders (WORK_ORDER_LIST_PATH): type 0 awaiting service, 1 awaiting review, 2
 * reviewed. Each job groups the service items it covers.
 */
public class WaitServiceBean {

    /**
     * False when the JSON leaves it out, which a caller would take as the last page.
     */
    private boolean has_next_page;
    private List<JobsBean> jobs;

    public boolean isHas_next_page() {
        return has_next_page;
    }

    public List<JobsBean> getJobs() {
        return jobs;
    }

    public static class JobsBean {

        private String order_id;
        /**
         * A single String, passed on unchanged as the "itemId" extra when an entry is tapped.
         */
        private String item_ids;
        /**
         * Formatted by DateUtils for the "您的服务将于…上门" line.
         */
        private String estimated_visit;
        /**
         * Whether the review of this job may still be changed.
         */
        private boolean update_review_allowed;
        private List<GroupsBean> groups;

        public String getOrder_id() {
            return order_id;
        }

        public String getItem_ids() {
            return item_ids;
        }

        public String getEstimated_visit() {
            return estimated_visit;
        }

        public boolean isUpdate_review_allowed() {
            return update_review_allowed;
        }

        public List<GroupsBean> getGroups() {
            return groups;
        }

        public static class GroupsBean {

            private String label;
            private String icon;
            private List<EntriesBean> entries;

            public String getLabel() {
                return label;
            }

            public String getIcon() {
                return icon;
            }

            public List<EntriesBean> getEntries() {
                return entries;
            }

            public static class EntriesBean {

                private String primary_text;
                private String second_text;
                /**
                 * An int, joined straight onto unit in the quantity line, so 3 and "个" read "3个".
                 */
                private int amount;
                private String unit;

                public String getPrimary_text() {
                    return primary_text;
                }

                public String getSecond_text() {
                    return second_text;
                }

                public int getAmount() {
                    return amount;
                }

                public String getUnit() {
                    return unit;
                }
            }
        }
    }
}
