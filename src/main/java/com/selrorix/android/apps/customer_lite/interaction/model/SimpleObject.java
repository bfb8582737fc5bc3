/*
 * Parcelable key/value pair with an integer count, passed between Android components.
 * writeToParcel writes key, value and count in order. The private Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Equality and hashing cover all three
 * fields, null strings included.
 */
package com.selrorix.android.apps.customer_lite.interaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleObject implements Parcelable {

    public String key;
    public String value;
    public int count;

    public static final Creator<SimpleObject> CREATOR = new Creator<SimpleObject>() {
        @Override
        public SimpleObject createFromParcel(Parcel parcel) {
            return new SimpleObject(parcel);
        }

        @Override
        public SimpleObject[] newArray(int size) {
            return new SimpleObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
        parcel.writeInt(count);
    }

    /**
     * Read order must match writeToParcel: two strings, then the int.
     */
    private SimpleObject(Parcel parcel) {
        key = parcel.readString();
        value = parcel.readString();
        count = parcel.readInt();
    }

    public SimpleObject() {

    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof SimpleObject)) {
            return false;
        }

        SimpleObject that = (SimpleObject)o;

        // The cheap int comparison runs before the null-safe string checks.
        if(count != that.count) {
            return false;
        }
        if(key != null ? !key.equals(that.key) : that.key != null) {
            return false;
        }
        return !(value != null ? !value.equals(that.value) : that.value != null);

    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        // count is added directly; e.g. key and value both null with count 5 gives 31*(31*0+0)+5 =
        // 5.
        result = 31 * result + count;
        return result;
    }

    /**
     * Factory for a pair without a count, so count keeps its default of 0.
     */
    public static SimpleObject of(String key, String value) {
        SimpleObject object = new SimpleObject();
        object.key = key;
        object.value = value;
        return object;
    }
}
