/*
 * Mutable holder for one foreground colour string, set by the constructor and replaceable through
 * its setter.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

public class PageColorChangeEvent {
   private String forgroundColor;

    public PageColorChangeEvent(String forgroundColor) {
        this.forgroundColor = forgroundColor;
    }

    public String getForgroundColor() {
        return forgroundColor;
    }

    public void setForgroundColor(String forgroundColor) {
        this.forgroundColor = forgroundColor;
    }
}
