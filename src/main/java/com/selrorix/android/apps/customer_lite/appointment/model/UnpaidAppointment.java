/*
 * An appointment awaiting payment, filled from JSON by field name and passed between screens as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must change together.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * An appointment waiting for payment.
 */
public class UnpaidAppointment implements Parcelable {

    /**
     * Android looks up this field by the name CREATOR when rebuilding the object from a parcel.
     */
    public static final Parcelable.Creator<UnpaidAppointment> CREATOR = new UnpaidAppointmentCreator();

    @JSONField(name = "id")
    public long id;

    @JSONField(name = "service_name")
    public String serviceName;

    @JSONField(name = "provider_name")
    public String providerName;

    @JSONField(name = "datetime")
    public String datetime;

    @JSONField(name = "amount")
    public double amount;

    /**
     * Leaves every field at its default so the JSON fields can fill it.
     */
    public UnpaidAppointment() {
    }

    /**
     * The order is a long, three strings and a double; reading out of this order would mix up the
     * values.
     */
    UnpaidAppointment(Parcel in) {
        id = in.readLong();
        serviceName = in.readString();
        providerName = in.readString();
        datetime = in.readString();
        amount = in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(serviceName);
        dest.writeString(providerName);
        dest.writeString(datetime);
        dest.writeDouble(amount);
    }

    static final class UnpaidAppointmentCreator implements Parcelable.Creator<UnpaidAppointment> {
        @Override
        public UnpaidAppointment createFromParcel(Parcel in) {
            return new UnpaidAppointment(in);
        }

        @Override
        public UnpaidAppointment[] newArray(int size) {
            // Creates an empty array; every slot starts null.
            return new UnpaidAppointment[size];
        }
    }
}
