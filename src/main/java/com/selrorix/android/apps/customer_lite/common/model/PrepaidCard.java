/*
 * A prepaid card that fastjson fills and that is parceled between screens together with its
 * coupons. The nested PromotionCoupon array goes through PromotionCoupon's own CREATOR and
 * writeToParcel.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A prepaid card on sale: its value, the coupons it gives and its rules.
 */
public class PrepaidCard implements Parcelable {

    public static final Parcelable.Creator<PrepaidCard> CREATOR = new PrepaidCardCreator();

    @JSONField(name = "id")
    public long id;

    @JSONField(name = "denomination")
    public int denomination;

    @JSONField(name = "premiums")
    public PromotionCoupon[] premiums;

    @JSONField(name = "premiums_amount")
    public int premiumsAmount;

    @JSONField(name = "rules")
    public String rules;

    public PrepaidCard() {
    }

    PrepaidCard(Parcel in) {
        id = in.readLong();
        denomination = in.readInt();
        // createTypedArray returns null when the writer passed a null array, so premiums can come
        // back null after unparceling.
        premiums = in.createTypedArray(PromotionCoupon.CREATOR);
        premiumsAmount = in.readInt();
        rules = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(denomination);
        // Writes the length and then each coupon through PromotionCoupon.writeToParcel; a null
        // array is written as length -1.
        dest.writeTypedArray(premiums, flags);
        dest.writeInt(premiumsAmount);
        dest.writeString(rules);
    }

    static final class PrepaidCardCreator implements Parcelable.Creator<PrepaidCard> {
        @Override
        public PrepaidCard createFromParcel(Parcel in) {
            return new PrepaidCard(in);
        }

        @Override
        public PrepaidCard[] newArray(int size) {
            return new PrepaidCard[size];
        }
    }
}
