/*
 * Order record for one appointment, filled from server JSON through fastjson @JSONField names and
 * passed between components as a Parcelable. writeToParcel and the private Parcel constructor read
 * and write a fixed sequence of fields, so any field added to one must be added to the other at
 * the same position. Booleans travel as ints, and the nested address is preceded by a presence
 * marker. Only the fields in that sequence survive a parcel round trip.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.platform.util.json.JsonMappable;
import com.alibaba.fastjson.annotation.JSONField;

public class Appointment
implements Parcelable, JsonMappable {
    /**
     * Rebuilds instances through the package-private marker constructor, because the Parcel
     * constructor is private.
     */
    public static Parcelable.Creator<Appointment> CREATOR = new AppointmentCreator();
    @JSONField(name ="service_time")
    public String date;
    @JSONField(name ="serial_no")
    public String serialNumber;
    @JSONField(name ="order_no")
    public String number;
    @JSONField(name ="title")
    public String dischargeTypeName;
    @JSONField(name ="discharge")
    @Deprecated
    public float dischargeApplied;
    @JSONField(name ="discharge_type")
    public int dischargeType;
    @JSONField(name ="is_service")
    @Deprecated
    public boolean served;
    @JSONField(name ="is_evaluate")
    @Deprecated
    public boolean reviewed;
    @JSONField(name ="evaluate_score")
    public int rated;
    @JSONField(name ="validity_start")
    public String orderStart;
    @JSONField(name ="validity_end")
    public String orderEnd;
    @JSONField(name ="service_num")
    public int times;
    @JSONField(name ="is_receive")
    public boolean accepted;
    @JSONField(name ="sp_avatar_path")
    public String avatar;
    @JSONField(name ="reply_content")
    @Deprecated
    public String reply;
    @JSONField(name ="num")
    public long quantity;
    @JSONField(name ="commented_at")
    public String commendtedAt;
    @JSONField(name ="comment_id")
    public int reviewedId;
    @JSONField(name ="is_settlement")
    @Deprecated
    public boolean isSettlement;
    @JSONField(name ="is_cancel")
    @Deprecated
    public boolean canceled;
    @JSONField(name ="addrInfo")
    public HousekeepingAddress address;
    @JSONField(name ="accepted_at")
    public String acceptedAt;
    @JSONField(name ="unit_price")
    public long pricing;
    @JSONField(name ="organ_name")
    public String groupName;
    @JSONField(name ="service_description")
    public String service;
    @JSONField(name ="created_at")
    public String createdAt;
    @JSONField(name ="corporate_representative")
    public String corporateRepresentative;
    @JSONField(name ="refuse_reason")
    public String refuseReason;
    @JSONField(name ="sum_price")
    public float listPrice;
    @JSONField(name ="refused_at")
    public String rejectedAt;
    @JSONField(name ="evaluate_content")
    public String reviewedContent;
    @JSONField(name ="is_company")
    @Deprecated
    public boolean groupOwned;
    @JSONField(name ="is_refuse")
    @Deprecated
    public boolean rejected;
    @JSONField(name ="surcharge")
    public float supplementFee;
    @JSONField(name ="demand")
    public String additional;
    public long id;

    @JSONField(name ="si_id")
    public int serviceId;

    public String code;

    public String unit;

    public int area;

    /**
     * Lets AppointmentCreator reach the private constructor; the byte only selects this overload
     * and is ignored.
     */
    Appointment(Parcel parcel, byte marker) {
        this(parcel);
    }

    public Appointment() {
         this.serviceId = -1;
    }
    private Appointment(Parcel parcel) {
        this.serviceId = -1;
        this.id = parcel.readLong();
        // Booleans are read as ints where 1 means true; any other value gives false, matching the
        // 1/0 that writeToParcel writes.
        boolean flag = 1 == parcel.readInt();
        this.groupOwned = flag;
        this.groupName = parcel.readString();
        this.corporateRepresentative = parcel.readString();
        this.number = parcel.readString();
        this.listPrice = parcel.readFloat();
        this.dischargeType = parcel.readInt();
        this.dischargeTypeName = parcel.readString();
        this.dischargeApplied = parcel.readFloat();
        this.date = parcel.readString();
        this.serviceId = parcel.readInt();
        this.code = parcel.readString();
        this.service = parcel.readString();
        this.quantity = parcel.readLong();
        this.area = parcel.readInt();
        this.pricing = parcel.readLong();
        this.supplementFee = parcel.readFloat();
        this.unit = parcel.readString();
        this.additional = parcel.readString();
        this.times = parcel.readInt();
        this.avatar = parcel.readString();
        boolean state = 1 == parcel.readInt();
        this.served = state;
        state = 1 == parcel.readInt();
        this.reviewed = state;
        state = 1 == parcel.readInt();
        this.accepted = state;
        this.reviewedId = parcel.readInt();
        this.rated = parcel.readInt();
        this.reviewedContent = parcel.readString();
        this.reply = parcel.readString();
        // A leading 1 means a HousekeepingAddress follows inline; with 0, address stays null.
        if (1 == parcel.readInt()) {
            this.address = HousekeepingAddress.CREATOR.createFromParcel(parcel);
        }
        // The two validity dates come last, after the optional address, so the reader must finish
        // the address before it reaches them.
        this.orderStart = parcel.readString();
        this.orderEnd = parcel.readString();
    }

    public final boolean hasSupplementFee() {
        // Strict greater-than: both zero and negative surcharges count as none.
        return this.supplementFee > 0.0f;
    }

    public final boolean hasDischargeApplied() {
        // Any non-zero value counts, including a negative one.
        boolean applied = 0.0f != this.dischargeApplied;
        return applied;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The sequence here must match the Parcel constructor exactly; serialNumber, commendtedAt,
        // acceptedAt, createdAt, refuseReason, rejectedAt and the settlement, cancel and refuse
        // flags are not written, so they come back as null or false.
        int present;
        parcel.writeLong(this.id);
        parcel.writeInt(this.groupOwned ? 1 : 0);
        parcel.writeString(this.groupName);
        parcel.writeString(this.corporateRepresentative);
        parcel.writeString(this.number);
        parcel.writeFloat(this.listPrice);
        parcel.writeInt(this.dischargeType);
        parcel.writeString(this.dischargeTypeName);
        parcel.writeFloat(this.dischargeApplied);
        parcel.writeString(this.date);
        parcel.writeInt(this.serviceId);
        parcel.writeString(this.code);
        parcel.writeString(this.service);
        parcel.writeLong(this.quantity);
        parcel.writeInt(this.area);
        parcel.writeLong(this.pricing);
        parcel.writeFloat(this.supplementFee);
        parcel.writeString(this.unit);
        parcel.writeString(this.additional);
        parcel.writeInt(this.times);
        parcel.writeString(this.avatar);
        parcel.writeInt(this.served ? 1 : 0);
        parcel.writeInt(this.reviewed ? 1 : 0);
        parcel.writeInt(this.accepted ? 1 : 0);
        parcel.writeInt(this.reviewedId);
        parcel.writeInt(this.rated);
        parcel.writeString(this.reviewedContent);
        parcel.writeString(this.reply);
        // The presence marker lets a null address round-trip; the address writes its own fields
        // directly into the same parcel.
        if (this.address != null) {
            present = 1;
            parcel.writeInt(present);
            this.address.writeToParcel(parcel, flags);
        } else {
            present = 0;
            parcel.writeInt(present);
        }
        parcel.writeString(this.orderStart);
        parcel.writeString(this.orderEnd);
    }

    static final class AppointmentCreator implements Parcelable.Creator<Appointment> {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in, (byte) 0);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    }
}
