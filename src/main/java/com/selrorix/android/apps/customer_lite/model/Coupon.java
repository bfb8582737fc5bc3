/*
 * Holds one coupon record whose fields fastjson fills from the keys named in the @JSONField
 * annotations, and carries it between Android components as a Parcelable. The Parcel constructor
 * reads the twelve fields in exactly the order writeToParcel writes them, and CouponCreator
 * rebuilds instances through that constructor. equals compares all twelve fields, and hashCode
 * folds them together with the usual multiply-by-31 chain.
 */
package com.selrorix.android.apps.customer_lite.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.platform.util.json.JsonMappable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 优惠券
 */
public class Coupon implements Parcelable, JsonMappable {
    /**
     * Android looks up this static field by name to unparcel Coupon objects; it hands the work to
     * CouponCreator.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new CouponCreator();

    /** 优惠券ID */
    public long id;

    /** 优惠券编码 */
    public String code;

    /** 优惠券金额 */
    public float amount;
    /** 是否使用了该优惠券 */
    @JSONField(name = "is_use") public boolean used;
    /** 优惠券使用日期 */
    @JSONField(name = "used_at") public String usedAt;
    /** 优惠券有效天数 */
    @JSONField(name = "valid_days") public int validDays;
    /** 优惠券有效开始 */
    @JSONField(name = "valid_date_start") public String validStart;
    /** 优惠券有效截至 */
    @JSONField(name = "valid_date_end") public String expire;
    /** 优惠券类型 */
    @JSONField(name = "si_id") public int type;
    /** 优惠券名称 */
    @JSONField(name = "si_name") public String designName;
    /** 最少消费金额 */
    @JSONField(name = "threshold") public String canUseAmount;
    /** 使用数量 */
    @JSONField(name = "num") public String canUseHours;

    /**
     * Leaves every field at its Java default (0, false or null) for callers to assign.
     */
    public Coupon() {}

    /**
     * Reads in the same order writeToParcel writes, so inserting or moving one read shifts every
     * later field; used comes back true only when the stored int is exactly 1.
     */
    public Coupon(Parcel in) {
        id = in.readLong();
        code = in.readString();
        amount = in.readFloat();
        used = 1 == in.readInt();
        usedAt = in.readString();
        validDays = in.readInt();
        validStart = in.readString();
        expire = in.readString();
        type = in.readInt();
        designName = in.readString();
        canUseAmount = in.readString();
        canUseHours = in.readString();
    }

    /**
     * 类型是否为 0
     */
    public final boolean isTypeZero() {
        // Any type other than 0, negative values included, gives false.
        return (type == 0);
    }

    @Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Coupon)) return false;

        Coupon coupon = (Coupon) o;

        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to itself, which ==
        // would not.
        if (Float.compare(coupon.amount, amount) != 0) return false;
        if (id != coupon.id) return false;
        if (used != coupon.used) return false;
        if (validDays != coupon.validDays) return false;
        if (type != coupon.type) return false;
        if (!HashUtils.equal(code, coupon.code)) return false;
        if (!HashUtils.equal(expire, coupon.expire)) return false;
        if (!HashUtils.equal(usedAt, coupon.usedAt)) return false;
        if (!HashUtils.equal(validStart, coupon.validStart)) return false;
        if (!HashUtils.equal(designName, coupon.designName)) return false;
        if (!HashUtils.equal(canUseAmount, coupon.canUseAmount)) return false;
        if (!HashUtils.equal(canUseHours, coupon.canUseHours)) return false;

        return true;
    }

    @Override
	public int hashCode() {
        // code is dereferenced directly, so hashing needs a non-null code; each later step
        // multiplies the running result by 31 and adds the next field's hash.
        int result = code.hashCode();
        // Folds the long into an int by XORing its high 32 bits onto the low 32: id = 2^32 gives
        // (2^32 ^ 1), which truncates to 1.
        result = 31 * result + (int) (id ^ (id >>> 32));
        // A zero amount contributes 0, and so does -0.0f because it == +0.0f; any other value
        // contributes its IEEE bit pattern, e.g. 1.0f adds 0x3F800000.
        result = 31 * result +
                ((amount != +0.0f ? Float.floatToIntBits(amount) : 0));
        result = 31 * result + (used ? 1 : 0);
        result = 31 * result + validDays;
        result = 31 * result + type;
        result = 31 * result + HashUtils.hash(usedAt);
        result = 31 * result + HashUtils.hash(validStart);
        result = 31 * result + HashUtils.hash(expire);
        result = 31 * result + HashUtils.hash(designName);
        result = 31 * result + HashUtils.hash(canUseAmount);
        result = 31 * result + HashUtils.hash(canUseAmount);
        return result;
    }

    @Override
	public int describeContents() {
        // No file descriptors are flattened, so no content flags are reported.
        return 0;
    }

    @Override
	public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format that Coupon(Parcel) reads back; the boolean goes out
        // as 1 or 0.
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeFloat(amount);
        dest.writeInt(used ? 1 : 0);
        dest.writeString(usedAt);
        dest.writeInt(validDays);
        dest.writeString(validStart);
        dest.writeString(expire);
        dest.writeInt(type);
        dest.writeString(designName);
        dest.writeString(canUseAmount);
        dest.writeString(canUseHours);
    }

    /**
     * Target of CREATOR; newArray lets Parcel build typed Coupon arrays.
     */
    static final class CouponCreator implements Parcelable.Creator<Coupon> {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    }
}
