/*
 * Holds one region choice: whether it was set automatically, the region id and name, and a parent
 * id. It is immutable and can be passed between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor must use the same field order, and CREATOR rebuilds instances
 * through the package-private marker constructor.
 */
package com.selrorix.android.apps.customer_lite;

import android.os.Parcel;
import android.os.Parcelable;

public class Location
implements Parcelable {
    public final boolean automatic;
    public static final Creator<Location> CREATOR;
    public final int parentId;
    public final int regionId;
    public final String regionName;

    static {
        CREATOR = new LocationCreator();
    }

    /**
     * Package-private entry point for LocationCreator, which cannot reach the private Parcel
     * constructor; the marker byte is ignored.
     */
    Location(Parcel parcel, byte marker) {
        this(parcel);
    }

    public Location(boolean automatic, int regionId, String regionName, int parentId) {
        this.automatic = automatic;
        this.regionId = regionId;
        this.regionName = regionName;
        this.parentId = parentId;
    }

    private Location(Parcel parcel) {
        // The flag travels as an int: 1 reads back as true, and any other value, 0 included, reads
        // back as false.
        int n = 1;
        if (n != parcel.readInt()) {
            n = 0;
        }
        this.automatic = n != 0;
        this.regionId = parcel.readInt();
        this.regionName = parcel.readString();
        this.parentId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int automaticFlag = this.automatic ? 1 : 0;
        parcel.writeInt(automaticFlag);
        parcel.writeInt(this.regionId);
        parcel.writeString(this.regionName);
        parcel.writeInt(this.parentId);
    }

    static final class LocationCreator implements Parcelable.Creator<Location> {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in, (byte) 0);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    }
}
