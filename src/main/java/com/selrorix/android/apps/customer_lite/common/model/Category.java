/*
 * A service category that fastjson fills from JSON and that travels between screens as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them.
 */
package com.selrorix.android.apps.customer_lite.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A service category: what the booking screen books, with its price text.
 */
public class Category implements Parcelable {

    /**
     * Android looks up this static field by the name CREATOR when it rebuilds a Category from a
     * Parcel.
     */
    public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();

    @JSONField(name = "id")
    public long id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "price")
    public String price;

    @JSONField(name = "price_detail")
    public String priceDetail;

    @JSONField(name = "icon_resid")
    public int _iconResid;

    public Category() {
    }

    Category(Parcel in) {
        id = in.readLong();
        name = in.readString();
        price = in.readString();
        priceDetail = in.readString();
        _iconResid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is a long, three strings, then an int, and it must match the Parcel
        // constructor. A new field has to be added at the same position in both.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(priceDetail);
        dest.writeInt(_iconResid);
    }

    static final class CategoryCreator implements Parcelable.Creator<Category> {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    }
}
