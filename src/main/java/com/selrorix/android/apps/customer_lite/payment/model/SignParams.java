/*
 * Holds the prepay id and timestamp for a payment. The JSONField annotations map the two fields to
 * the JSON keys "prepayid" and "timestamp". The parcel constructor and writeToParcel carry the
 * values between components as a Parcelable.
 */
package com.selrorix.android.apps.customer_lite.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.platform.util.json.JsonMappable;
import com.alibaba.fastjson.annotation.JSONField;

public class SignParams implements Parcelable, JsonMappable {

    @JSONField(name = "prepayid")
    public String prePayId;
    @JSONField(name = "timestamp")
    public String timestamp;

    public SignParams() {

    }

    /**
     * Reads the fields in the same order writeToParcel writes them, timestamp first. Changing one
     * order without the other would swap the two values.
     */
    public SignParams(Parcel paramParcel) {
        timestamp = paramParcel.readString();
        prePayId = paramParcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(timestamp);
        paramParcel.writeString(prePayId);
    }

    /**
     * Parcelable requires this static CREATOR; the platform uses it to rebuild single instances
     * and arrays from a parcel.
     */
    public static final Parcelable.Creator<SignParams> CREATOR = new SignParamsCreator();

    static final class SignParamsCreator implements Parcelable.Creator<SignParams> {
        @Override
        public SignParams createFromParcel(Parcel in) {
            return new SignParams(in);
        }

        @Override
        public SignParams[] newArray(int size) {
            return new SignParams[size];
        }
    }
}
