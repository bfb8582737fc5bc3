/*
 * References to one review photo: a value carried under the JSON name "salt", a thumbnail and an
 * original. Parsed from JSON, it is passed as a Parcelable with the three strings in a fixed
 * order.
 */
package com.selrorix.android.apps.customer_lite.appointment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selrorix.android.platform.util.json.JsonMappable;
import com.alibaba.fastjson.annotation.JSONField;

public class Photo
        implements Parcelable, JsonMappable {

    public static final Parcelable.Creator<Photo> CREATOR = new PhotoCreator();
    /**
     * Mapped from the JSON key "salt".
     */
    @JSONField(name ="salt")
    public String token;
    @JSONField(name ="photo_thumb")
    public String thumbnail;
    @JSONField(name ="photo_org")
    public String original;

    public Photo() {
    }

    public Photo(Parcel parcel) {
        this.token = parcel.readString();
        this.thumbnail = parcel.readString();
        this.original = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order must match the Parcel constructor: token, thumbnail, then original.
        parcel.writeString(token);
        parcel.writeString(thumbnail);
        parcel.writeString(original);
    }

    static final class PhotoCreator implements Parcelable.Creator<Photo> {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    }
}
