/*
 * Groups a success flag, a message and a nested sign and url pair in public fields.
 */
package com.selrorix.android.apps.customer.mine.bean;

public class ResoponsBean {

    public boolean success;
    public SignResultBean signResult;
    public String msg;

    public static class SignResultBean {

        public String sign;
        public String url;
    }
}
