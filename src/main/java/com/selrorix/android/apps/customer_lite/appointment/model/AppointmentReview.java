/*
 * Customer review of an appointment, with score, text, reply and attached photos. It is mapped
 * from JSON and passed as a Parcelable. The constructor and writeToParcel must keep the same
 * order: appointmentId, id, text, rated, reply, then the photo array.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.platform.util.json.JsonMappable;

import java.util.Arrays;
import com.alibaba.fastjson.annotation.JSONField;

public class AppointmentReview
        implements Parcelable, JsonMappable {
    public static final Parcelable.Creator<AppointmentReview> CREATOR = new AppointmentReviewCreator();
    public long id;
    @JSONField(name ="order_id")
    public long appointmentId;
    @JSONField(name ="evaluate_content")
    public String text;
    @JSONField(name ="score")
    public int rated;
    @JSONField(name ="reply_content")
    public String reply;
    @JSONField(name ="photos")
    public Photo[] photos;

    public AppointmentReview() {
    }

    public AppointmentReview(Parcel parcel) {
        this.appointmentId = parcel.readLong();
        this.id = parcel.readLong();
        this.text = parcel.readString();
        this.rated = parcel.readInt();
        this.reply = parcel.readString();
        // A null array written by Parcel is read back as null; an empty array is also left as null
        // here.
        Parcelable[] parcelables = parcel.readParcelableArray(Photo.class.getClassLoader());
        if (parcelables != null && 0 != parcelables.length) {
            this.photos = Arrays.copyOf(parcelables, parcelables.length, Photo[].class);
        }
    }

    public final boolean hasPhotos() {
        // True only when there is at least one photo.
        boolean present = this.photos != null && 0 != this.photos.length;
        return present;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.appointmentId);
        parcel.writeLong(this.id);
        parcel.writeString(this.text);
        parcel.writeInt(this.rated);
        parcel.writeString(this.reply);
        // Written directly without a marker; Parcel encodes a null array itself, and
        // readParcelableArray then returns null.
        parcel.writeParcelableArray(this.photos, flags);
    }

    static final class AppointmentReviewCreator implements Parcelable.Creator<AppointmentReview> {
        @Override
        public AppointmentReview createFromParcel(Parcel in) {
            return new AppointmentReview(in);
        }

        @Override
        public AppointmentReview[] newArray(int size) {
            return new AppointmentReview[size];
        }
    }
}
