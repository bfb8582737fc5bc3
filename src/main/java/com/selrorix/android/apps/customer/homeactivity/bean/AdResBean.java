/*
 * Read-only holder of the pop-up advert: an id, a picture, an action and the showEveryStart
 * switch. No field has a setter, so nothing in the shown code changes the values after they are
 * set.
 */
package com.selrorix.android.apps.customer.homeactivity.bean;

/**
 * The pop-up advert of the main screen: its id, picture and action; showEveryStart 0 shows it on
 * every start, otherwise only for a new advert or on a new day.
 */
public class AdResBean {
    private String id;
    private String picture;
    private String action;
    private int showEveryStart;

    public String getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getAction() {
        return action;
    }

    public int getShowEveryStart() {
        return showEveryStart;
    }
}
