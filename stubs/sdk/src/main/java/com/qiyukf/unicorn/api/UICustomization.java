// Stand-in for the Qiyu customer-service SDK: the chat's look.
package com.qiyukf.unicorn.api;

public class UICustomization {

    /** Avatar URIs of the user (right) and the staff (left); null for the default. */
    public String rightAvatar;
    public String leftAvatar;
}
