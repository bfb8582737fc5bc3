/*
 * Names under which bridge objects are exposed to page JavaScript. LAlipay and LCart return their
 * constants from getJSObjectName, so these strings must match the names page scripts call.
 */
package com.selrorix.android.apps.customer.api;

public class KCJSObjDefine
{
    public static final String kJSObj_widget = "widget";
    public static final String kJSObj_platform = "platform";
    public static final String kJSObj_testModule = "testModule";
    public static final String kJS_JSObjExampleModule = "objExampleApi";

    public static final String LAlipay = "LAlipay";
    public static final String LCart = "LCart";
    public static final String LShell = "lshell";
}
