/*
 * A read-only holder of five share strings, each exposed through a getter, with no setters.
 */
package com.selrorix.android.apps.customer.shopcartactivity.bean;

/**
 * What a share carries (SHARE_PATH): title, text, link, thumbnail and the tag shown with it.
 */
public class ShareProductBean {
    /**
     * Any field left unset reads back as null, not as empty text.
     */
    private String title;
    private String desc;
    private String link;
    private String thumb_img;
    private String tag_name;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public String getTag_name() {
        return tag_name;
    }
}
