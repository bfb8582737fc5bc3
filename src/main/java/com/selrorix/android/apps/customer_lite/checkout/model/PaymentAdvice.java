/*
 * A value object for one payment advice on an order. All of its fields are final and are set once,
 * either by the public constructor or from a Parcel. As a Parcelable it can pass between Android
 * components, so the Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them. equals and hashCode both cover every field, so instances can be map keys or set
 * members.
 */
package com.selrorix.android.apps.customer_lite.checkout.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付通知
 */
public class PaymentAdvice implements Parcelable {
    /**
     * id
     */
    public final long adviceId;
    /**
     * 订单id
     */
    public final long orderId;
    /**
     * 标题
     */
    public final String title;
    /**
     * 时间戳
     */
    public final long timestamp;
    /**
     * 支付方式代码
     */
    public final String code;
    /**
     * 支付方式描述
     */
    public final String description;
    /**
     * 支付金额
     */
    public final float amount;
    /**
     * 是否必选
     */
    public final boolean required;
    public final String payMethod;
    /**
     * 备注信息
     */
    public final String remark;


    /**
     * Values are stored as given, with no null or range checks.
     */
    public PaymentAdvice(long adviceId, long orderId, String title, long timestamp, String code, String description, float amount, boolean required, String payMethod, String remark) {
        this.adviceId = adviceId;
        this.orderId = orderId;
        this.title = title;
        this.timestamp = timestamp;
        this.code = code;
        this.description = description;
        this.amount = amount;
        this.required = required;
        this.payMethod = payMethod;
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentAdvice)) return false;

        PaymentAdvice that = (PaymentAdvice) o;

        if (adviceId != that.adviceId) return false;
        if (orderId != that.orderId) return false;
        if (timestamp != that.timestamp) return false;
        // Float.compare is used instead of ==, so NaN equals NaN while 0.0f and -0.0f are unequal.
        if (Float.compare(that.amount, amount) != 0) return false;
        if (required != that.required) return false;
        if (title != null ? !title.equals(that.title) : that.title != null)
            return false;
        if (code != null ? !code.equals(that.code) : that.code != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (payMethod != null ? !payMethod.equals(that.payMethod) : that.payMethod != null)
            return false;
        // The final field check returns true only when both remarks are null or equal.
        return !(remark != null ? !remark.equals(that.remark) : that.remark != null);

    }

    @Override
    public int hashCode() {
        // Longs are folded by XOR-ing their high and low halves. For example, an adviceId of
        // 4294967298 has high half 1 and low half 2, which gives 3.
        int result = (int) (adviceId ^ (adviceId >>> 32));
        result = 31 * result + (int) (orderId ^ (orderId >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        // -0.0f also compares equal to +0.0f here and hashes to 0. Every other amount uses its bit
        // pattern, and equal objects still share a hash.
        result = 31 * result + (amount != +0.0f ? Float.floatToIntBits(amount) : 0);
        result = 31 * result + (required ? 1 : 0);
        result = 31 * result + (payMethod != null ? payMethod.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        return result;
    }

    /**
     * The read order must match writeToParcel field for field, or values shift into the wrong
     * fields.
     */
    private PaymentAdvice(Parcel in) {
        adviceId = in.readLong();
        orderId = in.readLong();
        title = in.readString();
        timestamp = in.readLong();
        code = in.readString();
        description = in.readString();
        amount = in.readFloat();
        // A stored 1 means true, and any other int reads back as false.
        required = 1 == in.readInt();
        payMethod = in.readString();
        remark = in.readString();
    }

    /**
     * This is the package-private entry used by the creator, and the marker byte is ignored.
     */
    PaymentAdvice(Parcel in, byte marker) {
        this(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(adviceId);
        dest.writeLong(orderId);
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeString(code);
        dest.writeString(description);
        dest.writeFloat(amount);
        dest.writeInt(required ? 1 : 0);
        dest.writeString(payMethod);
        dest.writeString(remark);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances when unmarshalling.
     */
    public static final Creator<PaymentAdvice> CREATOR = new PaymentAdviceCreator();

    static final class PaymentAdviceCreator implements Parcelable.Creator<PaymentAdvice> {
        @Override
        public PaymentAdvice createFromParcel(Parcel in) {
            return new PaymentAdvice(in, (byte) 0);
        }

        @Override
        public PaymentAdvice[] newArray(int size) {
            // The array is returned with every slot null, for the framework to fill.
            return new PaymentAdvice[size];
        }
    }
}
