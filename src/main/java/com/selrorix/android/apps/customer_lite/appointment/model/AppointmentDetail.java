/*
 * Detail answer for one appointment: the basic order, an optional review and an optional array of
 * professionals. It is parsed from JSON as an ApiResponse and passed as a Parcelable. The parcel
 * layout is the Appointment block, then a marker and the review, then a marker and the
 * professionals array. basic must be non-null when writing, because it is written without a check
 * and read back unconditionally.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.apps.customer_lite.common.model.ProfessionalInfo;
import com.selrorix.android.apps.customer_lite.model.ApiResponse;

import java.util.Arrays;
import com.alibaba.fastjson.annotation.JSONField;

public class AppointmentDetail
        extends ApiResponse
        implements Parcelable {

    public static final Parcelable.Creator<AppointmentDetail> CREATOR = new AppointmentDetailCreator();
    @JSONField(name ="order")
    public Appointment basic;
    @JSONField(name ="uoc")
    public AppointmentReview review;
    @JSONField(name ="otsList")
    public ProfessionalInfo[] professionals;
    public AppointmentDetail() {
    }

    public AppointmentDetail(Parcel parcel) {
        // No presence marker comes before the basic block; writeToParcel always writes it first.
        this.basic = Appointment.CREATOR.createFromParcel(parcel);
        boolean present = 1 == parcel.readInt();
        if (present) {
            this.review = AppointmentReview.CREATOR.createFromParcel(parcel);
        }
        present = 1 == parcel.readInt();
        if (present) {
            // Uses ProfessionalInfo's class loader so the array elements can be rebuilt.
            Parcelable[] parcelables = parcel.readParcelableArray(ProfessionalInfo.class.getClassLoader());
            // An empty array is left as null, so after a round trip an empty professionals field
            // becomes null, just as a missing one does.
            if (parcelables != null && 0 != parcelables.length) {
                this.professionals = Arrays.copyOf(parcelables, parcelables.length, ProfessionalInfo[].class);
            }
        }
    }

    public final boolean hasReview() {
        boolean present = this.review != null;
        return present;
    }

    public final boolean hasLowRating() {
        // Scores below 8 count as low: rated 7 gives true, 8 gives false, and no review gives
        // false.
        boolean low = this.hasReview() && 8 > this.review.rated;
        return low;
    }

    public final boolean isPendingDate() {
        // Compares the basic order's date with a fixed text constant; basic must be non-null.
        return "\u5f85\u5b9a".equals(this.basic.date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        boolean present;
        int marker = 0;
        this.basic.writeToParcel(parcel, flags);
        present = this.review != null;
        if (present) {
            marker = 1;
        }
        parcel.writeInt(marker);
        if (present) {
            this.review.writeToParcel(parcel, flags);
        }
        // Both null and empty arrays write marker 0 and nothing after it.
        present = this.professionals != null && 0 != this.professionals.length;
        marker = 0;
        if (present) {
            marker = 1;
        }
        parcel.writeInt(marker);
        if (present) {
            parcel.writeParcelableArray(this.professionals, flags);
        }
    }

    static final class AppointmentDetailCreator implements Parcelable.Creator<AppointmentDetail> {
        @Override
        public AppointmentDetail createFromParcel(Parcel in) {
            return new AppointmentDetail(in);
        }

        @Override
        public AppointmentDetail[] newArray(int size) {
            return new AppointmentDetail[size];
        }
    }
}
