/*
 * Holds a single name string, XmName, with a plain getter and setter.
 */
package com.selrorix.android.apps.customer.mine.bean;

public class XiangmuBean {
    private String XmName;

    public String getXmName() {
        return XmName;
    }

    public void setXmName(String xmName) {
        XmName = xmName;
    }


}
