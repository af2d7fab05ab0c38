/*
 * Combines one course section and one of its time slots into a single flat record, with the same
 * course fields as StudySchedule and the same slot fields as TimeTable. It passes through a Parcel
 * as twenty-one strings in a fixed order. SortTimeStart orders lists of these records by parsing
 * TimeStart.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeTableWithCourseInfo  implements Parcelable {
    public String CourseCode;
    public String CourseName;
    public String Section;
    public String Type;
    public String AcdSemSub;
    public String Note;
    public String AcdYr;
    public String SemCode;
    public String Day;
    /**
     * SortTimeStart trims this value and parses it with the pattern H.mm, so "9.30" sorts before
     * "13.00". A value that fails to parse is logged and treated as the earliest time.
     */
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

    public TimeTableWithCourseInfo() {

    }

    public TimeTableWithCourseInfo(Parcel in) {
        this();
        CourseCode = in.readString();
        CourseName = in.readString();
        Section = in.readString();
        Type = in.readString();
        AcdSemSub = in.readString();
        Note = in.readString();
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
        // AcdYr and SemCode are read last, after BuildingImageURL, even though they are declared
        // among the course fields. writeToParcel ends with the same two, and these positions must
        // stay paired.
        AcdYr = in.readString();
        SemCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the course fields, then the slot fields, then AcdYr and SemCode, which is the
        // exact sequence the Parcel constructor reads.
        parcel.writeString(CourseCode);
        parcel.writeString(CourseName);
        parcel.writeString(Section);
        parcel.writeString(Type);
        parcel.writeString(AcdSemSub);
        parcel.writeString(Note);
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
        parcel.writeString(AcdYr);
        parcel.writeString(SemCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public TimeTableWithCourseInfo createFromParcel(Parcel parcel) {
            return new TimeTableWithCourseInfo(parcel);
        }

        @Override
        public TimeTableWithCourseInfo[] newArray(int i) {
            return new TimeTableWithCourseInfo[i];
        }
    };
}
