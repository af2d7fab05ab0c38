/*
 * Holds one schedule entry of fifteen strings, among them dates, times, a channel, a URL, two
 * programme names and two error texts, and passes it through a Parcel. Both the Parcel constructor
 * and writeToParcel walk the values in declaration order, from StartDate to ErrorEN, so a new
 * field must be added at the same point in both.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveSchedule implements Parcelable {
    public String StartDate;
    public String EndDate;
    public String TimeBegin;
    public String TimeEnd;
    public String LiveChannel;
    public String LiveURL;
    public String PrognameTH;
    public String PrognameEN;
    public String Saveby;
    public String ContentOwner;
    public String Remark;
    public String Image;
    public String Location;
    public String ErrorTH;
    public String ErrorEN;

    public LiveSchedule(){
    }

    /**
     * Each value is a raw string; dates and times are not parsed here, so their format is whatever
     * the writer stored.
     */
    public LiveSchedule(Parcel in) {
        StartDate = in.readString();
        EndDate = in.readString();
        TimeBegin = in.readString();
        TimeEnd = in.readString();
        LiveChannel = in.readString();
        LiveURL = in.readString();
        PrognameTH = in.readString();
        PrognameEN = in.readString();
        Saveby = in.readString();
        ContentOwner = in.readString();
        Remark = in.readString();
        Image = in.readString();
        Location = in.readString();
        // The two error strings travel like any other value, so null entries for them, or for any
        // other field, round-trip as null.
        ErrorTH = in.readString();
        ErrorEN = in.readString();
    }

    public static final Creator<LiveSchedule> CREATOR = new Creator<LiveSchedule>() {
        @Override
        public LiveSchedule createFromParcel(Parcel in) {
            return new LiveSchedule(in);
        }

        @Override
        public LiveSchedule[] newArray(int size) {
            return new LiveSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(StartDate);
        parcel.writeString(EndDate);
        parcel.writeString(TimeBegin);
        parcel.writeString(TimeEnd);
        parcel.writeString(LiveChannel);
        parcel.writeString(LiveURL);
        parcel.writeString(PrognameTH);
        parcel.writeString(PrognameEN);
        parcel.writeString(Saveby);
        parcel.writeString(ContentOwner);
        parcel.writeString(Remark);
        parcel.writeString(Image);
        parcel.writeString(Location);
        parcel.writeString(ErrorTH);
        parcel.writeString(ErrorEN);
    }
}
