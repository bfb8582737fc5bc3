/*
 * Both search lists share one ResultBean shape: a title to show and an action to open. The
 * matching services and the recommended keywords can therefore be drawn by the same code.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

import java.util.List;

/**
 * Search answers: the matching services ("result") and the recommended keywords ("recommended").
 */
public class SearchResBean {
    private List<ResultBean> result;
    private List<ResultBean> recommended;

    public List<ResultBean> getResult() {
        return result;
    }

    public List<ResultBean> getRecommended() {
        return recommended;
    }

    public static class ResultBean {
        private String title;
        private String action;

        public String getTitle() {
            return title;
        }

        /**
         * The only setter, so a shown title can be changed after parsing while its action stays as
         * the server sent it.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getAction() {
            return action;
        }
    }
}
