/*
 * Holds one product cell. url is an int, the image resource, not a web address, so it is never
 * handed to URL-based loading.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

/**
 * A product cell of the product grid: its name and its image resource.
 */
public class ProdctBean {
    private String name;
    private int url;

    public String getName() {
        return name;
    }

    public int getUrl() {
        return url;
    }
}
