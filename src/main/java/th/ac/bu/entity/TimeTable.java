/*
 * Holds one timetable slot (day, times, room, building and coordinates, all as strings) and is
 * both Parcelable and its own Comparator. The fields pass through the Parcel in one fixed order,
 * with BuildingImageURL last on both sides. StudySchedule nests lists of these through CREATOR.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class TimeTable implements Parcelable, Comparator<TimeTable> {
    public String Day;
    public String TimeStart;
    public String TimeEnd;
    public String Period;
    public String BuildingName;
    public String BuildingImageURL;
    public String RoomName;
    public String Latitude;
    public String Longtitude;
    public String SeatNo;
    public String TimeStartClock;
    public String TimeEndClock;
    public String TimeExClock;

    public TimeTable() {

    }

    /**
     * BuildingImageURL is declared beside BuildingName but read last, after TimeExClock, to match
     * writeToParcel. Moving it on one side only would shift every field after it.
     */
    public TimeTable(Parcel in) {
        this();
        Day = in.readString();
        TimeStart = in.readString();
        TimeEnd = in.readString();
        Period = in.readString();
        BuildingName = in.readString();
        RoomName = in.readString();
        Latitude = in.readString();
        Longtitude = in.readString();
        SeatNo = in.readString();
        TimeStartClock = in.readString();
        TimeEndClock = in.readString();
        TimeExClock = in.readString();
        BuildingImageURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Day);
        parcel.writeString(TimeStart);
        parcel.writeString(TimeEnd);
        parcel.writeString(Period);
        parcel.writeString(BuildingName);
        parcel.writeString(RoomName);
        parcel.writeString(Latitude);
        parcel.writeString(Longtitude);
        parcel.writeString(SeatNo);
        parcel.writeString(TimeStartClock);
        parcel.writeString(TimeEndClock);
        parcel.writeString(TimeExClock);
        parcel.writeString(BuildingImageURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //region Implementation for interface Comparator<TimeTable>
    @Override
    public int compare(TimeTable t1, TimeTable t2) {
        // Compares the TimeStart strings character by character, so "13.00" sorts before "9.30"
        // because '1' is less than '9'. The receiver's own fields play no part, so any instance
        // can serve as the comparator.
        return t1.TimeStart.compareTo(t2.TimeStart);
    }
    //endregion
    public static final Creator CREATOR = new Creator() {
        @Override
        public TimeTable createFromParcel(Parcel parcel) {
            return new TimeTable(parcel);
        }

        @Override
        public TimeTable[] newArray(int i) {
            return new TimeTable[i];
        }
    };
}
