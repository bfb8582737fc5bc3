// Stand-in for the Qiyu customer-service SDK: the app's user as the service sees it.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    /** The user's details, as JSON. */
    public String data;
}
