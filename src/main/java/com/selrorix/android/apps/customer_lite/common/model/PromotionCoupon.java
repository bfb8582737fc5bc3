package com.selrorix.android.apps.customer_lite.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Cash coupons given with a top-up: quantity coupons of face value par.
 */
public class PromotionCoupon implements Parcelable {

    public static final Parcelable.Creator<PromotionCoupon> CREATOR = new PromotionCouponCreator();

    @JSONField(name = "par")
    public int par;

    @JSONField(name = "quantity")
    public int quantity;

    public PromotionCoupon() {
    }

    PromotionCoupon(Parcel in) {
        par = in.readInt();
        quantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(par);
        out.writeInt(quantity);
    }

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
