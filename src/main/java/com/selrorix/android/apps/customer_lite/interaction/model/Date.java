/*
 * Parcelable value holder for a date entry, passed between Android components as a Parcel. CREATOR
 * and writeToParcel move only dateLabel, textDate and dateNote, in that fixed order. equals and
 * hashCode compare the same three strings. dayIndex and monthIndex are not carried across a parcel
 * and play no part in equality.
 */
package com.selrorix.android.apps.customer_lite.interaction.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Date implements Parcelable {
    public int dayIndex;

    public int monthIndex;

    public String textDate;

    public String dateLabel;

    public String dateNote;

    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel source) {
            // Fields are read back in exactly the order writeToParcel wrote them; reordering
            // either side would swap the strings.
            Date target = new Date();
            target.dateLabel = source.readString();
            target.textDate = source.readString();
            target.dateNote = source.readString();
            return target;
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dateLabel);
        parcel.writeString(textDate);
        parcel.writeString(dateNote);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }
        if(!(o instanceof Date)) {
            return false;
        }

        Date date = (Date)o;

        // Each string is compared null-safely: two nulls count as equal, a null and a non-null do
        // not.
        if(textDate != null ? !textDate.equals(date.textDate) : date.textDate != null) {
            return false;
        }
        if(dateLabel != null ? !dateLabel.equals(date.dateLabel) : date.dateLabel != null) {
            return false;
        }
        return !(dateNote != null ? !dateNote.equals(date.dateNote) : date.dateNote != null);

    }

    @Override
    public int hashCode() {
        // The usual 31-multiplier mix over the same three fields equals uses, so equal objects
        // hash alike; a null field adds 0.
        int result = dateLabel != null ? dateLabel.hashCode() : 0;
        result = 31 * result + (textDate != null ? textDate.hashCode() : 0);
        result = 31 * result + (dateNote != null ? dateNote.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only textDate appears in the text form.
        return "Date{" +
            "textDate='" + textDate + '\'' +
            '}';
    }
}
