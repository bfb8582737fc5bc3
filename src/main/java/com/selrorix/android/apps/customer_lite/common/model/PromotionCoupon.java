/*
 * A coupon given with a prepaid card. fastjson fills it, and it is parceled as one element of
 * PrepaidCard's premiums array.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A coupon a prepaid card gives away: its design, face value and how many.
 */
public class PromotionCoupon implements Parcelable {

    public static final Parcelable.Creator<PromotionCoupon> CREATOR = new PromotionCouponCreator();

    @JSONField(name = "amount")
    public double amount;

    @JSONField(name = "design_name")
    public String designName;

    @JSONField(name = "kind")
    public int kind;

    @JSONField(name = "par")
    public int par;

    @JSONField(name = "quantity")
    public int quantity;

    public PromotionCoupon() {
    }

    /**
     * The order is a double, a string, then three ints, and it must match writeToParcel. Swapping
     * kind and par on one side would still succeed, because both are ints, but would mix up their
     * values.
     */
    PromotionCoupon(Parcel in) {
        amount = in.readDouble();
        designName = in.readString();
        kind = in.readInt();
        par = in.readInt();
        quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(designName);
        dest.writeInt(kind);
        dest.writeInt(par);
        dest.writeInt(quantity);
    }

    /**
     * PrepaidCard uses this creator, through PromotionCoupon.CREATOR, to rebuild each element of
     * the premiums array.
     */
    static final class PromotionCouponCreator implements Parcelable.Creator<PromotionCoupon> {
        @Override
        public PromotionCoupon createFromParcel(Parcel in) {
            return new PromotionCoupon(in);
        }

        @Override
        public PromotionCoupon[] newArray(int size) {
            return new PromotionCoupon[size];
        }
    }
}
