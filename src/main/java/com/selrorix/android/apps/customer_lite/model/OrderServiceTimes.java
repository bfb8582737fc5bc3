/*
 * Carries booking time limits (max, min and the first bookable hour) and the list of selectable
 * dates, filled by fastjson from the @JSONField keys and passed between components as a
 * Parcelable. The Parcel constructor reads the four values in the order writeToParcel writes them.
 */
package com.selrorix.android.apps.customer_lite.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;

public class OrderServiceTimes extends ApiResponse implements Parcelable {
    public static final Parcelable.Creator<OrderServiceTimes> CREATOR = new OrderServiceTimesCreator();

    @JSONField(name = "MAX") public int max;
    @JSONField(name = "MIN") public int min;

    /** 可预约的起始小时 */
    @JSONField(name = "availableHourStart") public int hourStart;

    /**
     * 可选日期
     */
    @JSONField(name = "dateList") public String[] dateList;

    public OrderServiceTimes() {}

    public OrderServiceTimes(Parcel in) {
        max = in.readInt();
        min = in.readInt();
        hourStart = in.readInt();
        // createStringArray pairs with writeStringArray, which records the length first; a null
        // array is written as length -1 and read back as null.
        dateList = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(max);
        dest.writeInt(min);
        dest.writeInt(hourStart);
        dest.writeStringArray(dateList);
    }

    static final class OrderServiceTimesCreator implements Parcelable.Creator<OrderServiceTimes> {
        @Override
        public OrderServiceTimes createFromParcel(Parcel in) {
            return new OrderServiceTimes(in);
        }

        @Override
        public OrderServiceTimes[] newArray(int size) {
            return new OrderServiceTimes[size];
        }
    }
}
