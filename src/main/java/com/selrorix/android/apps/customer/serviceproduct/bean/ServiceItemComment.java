/*
 * Data shape for a review list: the root holds reviews, each review a rating and an ordered list
 * of messages, and each message a nickname, a time string, its text and a from_selrorix flag. No
 * field has a setter or constructor, so values come in from outside by reflection. Unset lists and
 * strings read as null.
 */
package com.selrorix.android.apps.customer.serviceproduct.bean;

import java.util.List;

/**
 * Reviews of a service item: each review has a rating and its conversation (the customer's
 * comment and the replies).
 */
public class ServiceItemComment {
    private List<ReivewsBean> reviews;

    public List<ReivewsBean> getReviews() {
        return reviews;
    }

    /**
     * Not the same class as ServiceItemIntro.ReivewsBean, which holds tag counts instead of
     * conversations.
     */
    public static class ReivewsBean {
        private float rated;
        private List<ConversationBean> conversation;

        public float getRated() {
            return rated;
        }

        public List<ConversationBean> getConversation() {
            return conversation;
        }

        public static class ConversationBean {
            private String nick_name;
            private String timeline;
            private String content;
            // 1 when the message is a reply from the service
            private int from_selrorix;

            public String getNick_name() {
                return nick_name;
            }

            public String getTimeline() {
                return timeline;
            }

            public String getContent() {
                return content;
            }

            public int getFrom_selrorix() {
                return from_selrorix;
            }
        }
    }
}
