package com.selrorix.android.apps.customer_lite.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A service category of a region, as the services table holds it; _iconResid is the icon the app
 * shows for it (0 for none).
 */
public class Category implements Parcelable {

    public static final Parcelable.Creator<Category> CREATOR = new CategoryCreator();

    @JSONField(name = "service_id")
    public long id;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "price")
    public String price;

    @JSONField(name = "price_detail")
    public String priceDetail;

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
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(name);
        out.writeString(price);
        out.writeString(priceDetail);
        out.writeInt(_iconResid);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Category && ((Category) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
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
