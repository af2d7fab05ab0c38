/*
 * Describes one course section in a semester together with its list of TimeTable slots, and moves
 * that pair through a Parcel. The course strings go first and the TimeTables list goes last. The
 * list is written with writeTypedList and rebuilt with TimeTable.CREATOR in the Parcel
 * constructor.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StudySchedule implements Parcelable {
    public String AcdYr;
    public String SemCode;
    public String CourseCode;
    public String CourseName;
    public String Section;
    public String Type;
    public String AcdSemSub;
    public String Note;
    public List<TimeTable> TimeTables;

    /**
     * TimeTables starts as an empty list, so it is never null for callers or for readTypedList.
     */
    public StudySchedule() {
        TimeTables = new ArrayList<TimeTable>();
    }

    public StudySchedule(Parcel in) {
        // Must run before readTypedList, which fills the list created by the no-arg constructor.
        this();
        CourseCode = in.readString();
        CourseName = in.readString();
        Section = in.readString();
        Type = in.readString();
        AcdSemSub = in.readString();
        // AcdYr and SemCode are read after AcdSemSub, mirroring writeToParcel rather than the
        // field declaration order.
        AcdYr = in.readString();
        SemCode = in.readString();
        Note = in.readString();
        in.readTypedList(TimeTables, TimeTable.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(CourseCode);
        parcel.writeString(CourseName);
        parcel.writeString(Section);
        parcel.writeString(Type);
        parcel.writeString(AcdSemSub);
        parcel.writeString(AcdYr);
        parcel.writeString(SemCode);
        parcel.writeString(Note);
        parcel.writeTypedList(TimeTables);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public StudySchedule createFromParcel(Parcel parcel) {
            return new StudySchedule(parcel);
        }

        @Override
        public StudySchedule[] newArray(int i) {
            return new StudySchedule[i];
        }
    };
}
