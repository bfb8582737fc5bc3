package com.selrorix.android.apps.customer_lite.ui.phone;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.apps.customer_lite.common.model.Category;
import com.selrorix.android.apps.customer_lite.model.Coupon;
import com.selrorix.android.apps.customer_lite.model.HousekeepingAddress;

import java.util.Arrays;

/**
 * Booking state passed between the booking and review screens. Parcel order in the constructor and
 * in writeToParcel must match field for field.
 */
public class BookingAppointmentActivity$Booking implements Parcelable, Cloneable {
    /**
     * Defaults for a fresh booking: region, work time and duration type start at 1 and enabled is
     * true. isNew stays false, and the strings, address and serviceIds are null.
     */
    protected BookingAppointmentActivity$Booking(Category category) {
        isPaid = false;
        timeText = null;
        isConfirmed = false;
        isEnabled = true;
        regionId = 1;
        workTime = 1;
        durationType = 1;
        this.category = category;
    }

    public BookingAppointmentActivity$Booking(Parcel parcel) {
        // Reads fields in exactly the order writeToParcel writes them. Adding or reordering a
        // field means changing both sides.
        isNew = 1 == parcel.readInt();
        category = parcel.readParcelable(Category.class.getClassLoader());
        isPaid = 1 == parcel.readInt();
        address = parcel.readParcelable(HousekeepingAddress.class.getClassLoader());
        isConfirmed = 1 == parcel.readInt();
        dateText = parcel.readString();
        timeText = parcel.readString();
        isEnabled = 1 == parcel.readInt();
        regionId = parcel.readInt();
        serviceIds = parcel.createLongArray();
        workTime = parcel.readInt();
        durationType = parcel.readInt();
        mobile = parcel.readString();
        remark = parcel.readString();
        coupon = parcel.readParcelable(Coupon.class.getClassLoader());
        linkman = parcel.readString();
    }

    /**
     * Shallow clone. serviceIds, address, category and coupon are shared with the copy, so
     * changing one of those objects in place also changes the copy.
     */
    protected final BookingAppointmentActivity$Booking copy() throws CloneNotSupportedException {
        return (BookingAppointmentActivity$Booking) super.clone();
    }

    /**
     * isConfirmed is not compared. Only coupon and serviceIds tolerate null here; a null linkman,
     * mobile, remark, address, dateText, category or timeText on this side throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookingAppointmentActivity$Booking)) {
            return false;
        }

        BookingAppointmentActivity$Booking booking = (BookingAppointmentActivity$Booking) o;

        if (durationType != booking.durationType) {
            return false;
        }
        if (isPaid != booking.isPaid) {
            return false;
        }
        if (isEnabled != booking.isEnabled) {
            return false;
        }
        if (isNew != booking.isNew) {
            return false;
        }
        if (regionId != booking.regionId) {
            return false;
        }
        if (workTime != booking.workTime) {
            return false;
        }
        if (!linkman.equals(booking.linkman)) {
            return false;
        }
        if (!mobile.equals(booking.mobile)) {
            return false;
        }
        if (!remark.equals(booking.remark)) {
            return false;
        }
        if (!address.equals(booking.address)) {
            return false;
        }
        if (coupon != null ? !coupon.equals(booking.coupon) : booking.coupon != null) {
            return false;
        }
        if (!dateText.equals(booking.dateText)) {
            return false;
        }
        if (!Arrays.equals(serviceIds, booking.serviceIds)) {
            return false;
        }
        if (!category.equals(booking.category)) {
            return false;
        }
        if (!timeText.equals(booking.timeText)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with the same null handling: coupon and serviceIds may
        // be null, the rest must not be.
        int category_hashcode = this.category.hashCode();
        int isNew_hascode = (isNew ? 1 : 0);
        int result = 31 * (isNew_hascode * 31 + category_hashcode);
        result = 31 * (result + (isPaid ? 1 : 0));
        result = 31 * (result + address.hashCode());
        result = 31 * (result + (coupon != null ? coupon.hashCode() : 0));
        result = 31 * (result + dateText.hashCode());
        result = 31 * (result + timeText.hashCode());
        result = 31 * (result + (isEnabled ? 1 : 0));
        result = 31 * (result + regionId);
        result = 31 * (result + (serviceIds != null ? Arrays.hashCode(serviceIds) : 0));
        result = 31 * (result + workTime);
        result = 31 * (result + durationType);
        result = 31 * (result + mobile.hashCode());
        result = 31 * (result + remark.hashCode());
        return result + linkman.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Booleans are written as 1/0 ints so the parcel constructor can read them back with
        // readInt.
        out.writeInt(isNew ? 1 : 0);
        out.writeParcelable(category, flags);
        out.writeInt(isPaid ? 1 : 0);
        out.writeParcelable(address, flags);
        out.writeInt(isConfirmed ? 1 : 0);
        out.writeString(dateText);
        out.writeString(timeText);
        out.writeInt(isEnabled ? 1 : 0);
        out.writeInt(regionId);
        out.writeLongArray(serviceIds);
        out.writeInt(workTime);
        out.writeInt(durationType);
        out.writeString(mobile);
        out.writeString(remark);
        out.writeParcelable(coupon, flags);
        out.writeString(linkman);
    }


    public static final Creator<BookingAppointmentActivity$Booking> CREATOR = new BookingCreator();

    final Category category;
    public HousekeepingAddress address;
    long[] serviceIds;
    public boolean isPaid;
    String timeText;
    public boolean isConfirmed;
    public boolean isEnabled;
    int regionId;
    int workTime;
    int durationType;
    boolean isNew;
    String dateText;
    String mobile;
    String remark;
    Coupon coupon;
    String linkman;


}
