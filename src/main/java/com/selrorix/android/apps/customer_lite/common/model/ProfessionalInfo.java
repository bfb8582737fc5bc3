/*
 * A professional that fastjson maps from JSON, taking its id from "sp_id". It is Parcelable so it
 * can be passed in intents.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A professional who serves an order.
 */
public class ProfessionalInfo implements Parcelable {

    /**
     * Android finds this field by name when it unparcels a ProfessionalInfo.
     */
    public static final Parcelable.Creator<ProfessionalInfo> CREATOR = new ProfessionalInfoCreator();

    @JSONField(name = "sp_id")
    public long id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "avatar")
    public String avatar;

    public ProfessionalInfo() {
    }

    /**
     * Reads a long, then two strings, in the order writeToParcel writes them. Swapping the two
     * writes would silently exchange name and avatar.
     */
    ProfessionalInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(avatar);
    }

    static final class ProfessionalInfoCreator implements Parcelable.Creator<ProfessionalInfo> {
        @Override
        public ProfessionalInfo createFromParcel(Parcel in) {
            return new ProfessionalInfo(in);
        }

        @Override
        public ProfessionalInfo[] newArray(int size) {
            return new ProfessionalInfo[size];
        }
    }
}
