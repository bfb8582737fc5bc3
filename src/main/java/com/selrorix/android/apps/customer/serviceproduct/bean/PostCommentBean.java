/*
 * Holder for one string value, set only through the constructor, with no setter.
 */
package com.selrorix.android.apps.customer.serviceproduct.bean;

/**
 * The review count of the item shown on the detail page.
 */
public class PostCommentBean {
    private String value;

    public PostCommentBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
