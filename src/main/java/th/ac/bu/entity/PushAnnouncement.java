/*
 * Holds one pushed announcement as public strings and moves it to and from an Android Parcel so it
 * can pass between components. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PushAnnouncement implements Parcelable {
    public String AnnounceId;
    public String Topic;
    public String Body;
    public String Date;
    public String RawDate;
    public String SendBy;
    public String ApproveBy;

    public PushAnnouncement() {}

    public PushAnnouncement(Parcel in)
    {
        AnnounceId = in.readString();
        Topic = in.readString();
        Body = in.readString();
        // RawDate comes before Date here and in writeToParcel. The two must be swapped together on
        // both sides, or each value lands in the other field.
        RawDate = in.readString();
        Date = in.readString();
        SendBy = in.readString();
        ApproveBy = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(AnnounceId);
        parcel.writeString(Topic);
        parcel.writeString(Body);
        parcel.writeString(RawDate);
        parcel.writeString(Date);
        parcel.writeString(SendBy);
        parcel.writeString(ApproveBy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public PushAnnouncement createFromParcel(Parcel in) {
            return new PushAnnouncement(in);
        }

        @Override
        public PushAnnouncement[] newArray(int i) {
            return new PushAnnouncement[i];
        }
    };
}
