package com.selrorix.android.apps.customer_lite.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.a.a.a.b;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;
import com.selrorix.android.platform.util.json.JsonMappable;

public class Appointment
implements Parcelable, JsonMappable {
    public static Parcelable.Creator<Appointment> CREATOR = new AppointmentCreator();
    @b(b="service_time")
    public String date;
    @b(b="serial_no")
    public String serialNumber;
    @b(b="order_no")
    public String number;
    @b(b="title")
    public String dischargeTypeName;
    @b(b="discharge")
    @Deprecated
    public float dischargeApplied;
    @b(b="discharge_type")
    public int dischargeType;
    @b(b="is_service")
    @Deprecated
    public boolean served;
    @b(b="is_evaluate")
    @Deprecated
    public boolean reviewed;
    @b(b="evaluate_score")
    public int rated;
    @b(b="validity_start")
    public String orderStart;
    @b(b="validity_end")
    public String orderEnd;
    @b(b="service_num")
    public int times;
    @b(b="is_receive")
    public boolean accepted;
    @b(b="sp_avatar_path")
    public String avatar;
    @b(b="reply_content")
    @Deprecated
    public String reply;
    @b(b="num")
    public long quantity;
    @b(b="commented_at")
    public String commendtedAt;
    @b(b="comment_id")
    public int reviewedId;
    @b(b="is_settlement")
    @Deprecated
    public boolean isSettlement;
    @b(b="is_cancel")
    @Deprecated
    public boolean canceled;
    @b(b="addrInfo")
    public HousekeepingAddress address;
    @b(b="accepted_at")
    public String acceptedAt;
    @b(b="unit_price")
    public long pricing;
    @b(b="organ_name")
    public String groupName;
    @b(b="service_description")
    public String service;
    @b(b="created_at")
    public String createdAt;
    @b(b="corporate_representative")
    public String corporateRepresentative;
    @b(b="refuse_reason")
    public String refuseReason;
    @b(b="sum_price")
    public float listPrice;
    @b(b="refused_at")
    public String rejectedAt;
    @b(b="evaluate_content")
    public String reviewedContent;
    @b(b="is_company")
    @Deprecated
    public boolean groupOwned;
    @b(b="is_refuse")
    @Deprecated
    public boolean rejected;
    @b(b="surcharge")
    public float supplementFee;
    @b(b="demand")
    public String additional;
    /**
     * id, code, unit and area carry no JSON key, so they survive only through parcelling or direct
     * assignment.
     */
    public long id;

    /**
     * Defaults to -1 when the JSON lacks si_id.
     */
    @b(b="si_id")
    public int serviceId;

    public String code;

    public String unit;

    public int area;

    Appointment(Parcel parcel, byte marker) {
        this(parcel);
    }

    public Appointment() {
         // -1 marks that no service id has been set.
         this.serviceId = -1;
    }
    private Appointment(Parcel parcel) {
        // Overwritten below by the parcelled value; kept so the field has its default if reading
        // fails midway.
        this.serviceId = -1;
        this.id = parcel.readLong();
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
        // Presence marker: 1 means an address follows in the parcel, otherwise it stays null.
        if (1 == parcel.readInt()) {
            this.address = HousekeepingAddress.CREATOR.createFromParcel(parcel);
        }
        this.orderStart = parcel.readString();
        this.orderEnd = parcel.readString();
    }

    public final boolean hasSupplementFee() {
        // Negative or zero fees both count as none.
        return this.supplementFee > 0.0f;
    }

    public final boolean hasDischargeApplied() {
        // Any nonzero value, including negative, counts as applied.
        boolean applied = 0.0f != this.dischargeApplied;
        return applied;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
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
        // Writes a 0/1 marker before the optional address so the reader knows whether to consume
        // it.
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
}
