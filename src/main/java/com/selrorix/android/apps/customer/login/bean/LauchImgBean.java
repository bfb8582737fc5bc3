/*
 * Holds the launch screen's cover story. An unset cover_story stays null, so it must be checked
 * before img is read.
 */
package com.selrorix.android.apps.customer.login.bean;

/**
 * The launch screen's cover story: its image URL.
 */
public class LauchImgBean {

    private CoverStoryBean cover_story;

    public CoverStoryBean getCover_story() {
        return cover_story;
    }

    public static class CoverStoryBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
