/*
 * Holds the reply to placing an order as one optional pop-up description: an image, an action name
 * with its data, and rules for dismissing and sizing. The nested action data carries a thumbnail,
 * title, description and link. Every field is read-only through getters.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

/**
 * The answer to a booking: an optional pop-up (a picture with an action, often a share of the
 * action_data page).
 */
public class MakeOrderSuccessBean {
    private PopContentBean pop_content;

    public PopContentBean getPop_content() {
        return pop_content;
    }

    public static class PopContentBean {
        private String img;
        private String action;
        private ActionDataBean action_data;
        /**
         * False by default, so a pop-up with this field unset reads as not dismissible.
         */
        private boolean dismiss_allow;
        /**
         * An int, so it reads as 0 when not filled, like the other primitive fields here.
         */
        private int delay_auto_dismiss;
        /**
         * A float ratio used for portrait sizing; it is also 0 by default.
         */
        private float portrait_ratio;

        public String getImg() {
            return img;
        }

        public String getAction() {
            return action;
        }

        public ActionDataBean getAction_data() {
            return action_data;
        }

        public boolean isDismiss_allow() {
            return dismiss_allow;
        }

        public int getDelay_auto_dismiss() {
            return delay_auto_dismiss;
        }

        public float getPortrait_ratio() {
            return portrait_ratio;
        }

        public static class ActionDataBean {
            private String thumb;
            private String title;
            private String description;
            private String url;

            public String getThumb() {
                return thumb;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
