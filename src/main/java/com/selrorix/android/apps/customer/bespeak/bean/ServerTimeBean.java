/*
 * Holds one chooser cell as mutable fields with getters and setters, so a screen can build cells
 * and then update them as the user picks. isSelected is an int rather than a boolean, so it can
 * hold more than two selection states.
 */
package com.selrorix.android.apps.customer.bespeak.bean;

/**
 * One half-hour cell of the time chooser: its start, whether it is full (1 open, 0 full, -3 not
 * served), its selection state, price rate and the texts under it.
 */
public class ServerTimeBean {
    private String date;
    private String startTime;
    private float time;
    private int index;
    /**
     * Under the values the class comment gives, a check of full == 1 treats both 0 and -3 as
     * unavailable.
     */
    private int full;
    private int isSelected;
    /**
     * The rate is a float as given; no rounding or range check is applied here.
     */
    private float price_rate;
    private String subtitle;
    private String describe;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFull() {
        return full;
    }

    public void setFull(int full) {
        this.full = full;
    }

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * Named setSelected but writes isSelected, pairing with getIsSelected rather than with an
     * isSelected() getter.
     */
    public void setSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public float getPrice_rate() {
        return price_rate;
    }

    public void setPrice_rate(float price_rate) {
        this.price_rate = price_rate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
