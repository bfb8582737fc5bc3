/*
 * Gson target for one work order's detail: the order's service items, status steps, professionals,
 * address, job number, times and review. Service items reuse WaitServiceBean's entry type, so
 * OrderServiceDetailAdapter can draw them with the same child builder as the list screen. Every
 * field is read-only once parsed, and each field name is the JSON key Gson matches.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.util.List;

/**
 * One work order in detail (WORK_ORDER_DETAIL_PATH): its service items, status steps, the
 * professionals sent, the address, and the review once there is one.
 */
public class ServiceDetailBean {

    private List<JobsBean> jobs;
    private List<StatusBean> status;
    private List<ProfessionalsBean> professionals;
    /**
     * Kept as the string the server sends; nothing here parses it.
     */
    private String server_time;
    private AddressBean address;
    private String job_no;
    private String create_time;
    /**
     * The field name is the JSON key Gson matches, so renaming it would leave it null after
     * parsing.
     */
    private ReivewsBean reivews;

    public List<JobsBean> getJobs() {
        return jobs;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    public List<ProfessionalsBean> getProfessionals() {
        return professionals;
    }

    public String getServer_time() {
        return server_time;
    }

    public AddressBean getAddress() {
        return address;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public ReivewsBean getReivews() {
        return reivews;
    }

    /**
     * A service item of the order, laid out as a group of entries.
     */
    public static class JobsBean {

        private String label;
        private String icon;
        /**
         * The entry type of WaitServiceBean, so OrderServiceDetailAdapter.childView can serve this
         * list and the awaiting-service list alike.
         */
        private List<WaitServiceBean.JobsBean.GroupsBean.EntriesBean> entries;

        public String getLabel() {
            return label;
        }

        public String getIcon() {
            return icon;
        }

        public List<WaitServiceBean.JobsBean.GroupsBean.EntriesBean> getEntries() {
            return entries;
        }
    }

    public static class StatusBean {

        private String label;

        public String getLabel() {
            return label;
        }
    }

    public static class ProfessionalsBean {

        /**
         * An integer count per professional.
         */
        private int service_num;

        public int getService_num() {
            return service_num;
        }
    }

    public static class AddressBean {

        private String contact;
        private String phone;
        /**
         * An int here, while ServiceAddressBean's defaulted is a boolean.
         */
        private int defaulted;
        private String area;
        private String line;

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }

        public int getDefaulted() {
            return defaulted;
        }

        public String getArea() {
            return area;
        }

        public String getLine() {
            return line;
        }
    }

    public static class ReivewsBean {

        /**
         * Whether the review may still be changed.
         */
        private boolean update_allowed;
        /**
         * A float, so fractional ratings parse without loss.
         */
        private float rated;
        private List<ConversationBean> conversation;

        public boolean isUpdate_allowed() {
            return update_allowed;
        }

        public float getRated() {
            return rated;
        }

        public List<ConversationBean> getConversation() {
            return conversation;
        }

        public static class ConversationBean {

            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
