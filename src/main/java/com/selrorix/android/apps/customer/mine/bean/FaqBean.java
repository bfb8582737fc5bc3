/*
 * Gson target whose single list holds the question and answer pairs with their ids.
 */
package com.selrorix.android.apps.customer.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The help page's questions and answers (FAQS_PATH).
 */
public class FaqBean {

    private List<faqs> faqs;

    public List<faqs> getFaqs() {
        return faqs;
    }

    /**
     * Shares its name with the field above; Serializable, so one item can be put into an Intent
     * extra.
     */
    public static class faqs implements Serializable {

        private String id;
        private String question;
        private String answer;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
