// Stand-in for the Qiyu customer-service SDK: its options.
package com.qiyukf.unicorn.api;

public class YSFOptions {

    public UICustomization uiCustomization;
}
