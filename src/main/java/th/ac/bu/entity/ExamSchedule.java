/*
 * Describes one course entry with four strings and a list of TimeTable slots. It writes and reads
 * them through a Parcel in one order: CourseCode, CourseName, Section, Period, then the slot list.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExamSchedule implements Parcelable {
    public String CourseCode;
    public String CourseName;
    public String Section;
    public String Period;
    /**
     * Created at declaration so the Parcel constructor, which does not call the empty constructor,
     * still has a list for readTypedList to fill.
     */
    public List<TimeTable> TimeTables = new ArrayList<TimeTable>();

    public ExamSchedule(){

    }

    public ExamSchedule(Parcel in) {
        CourseCode = in.readString();
        CourseName = in.readString();
        Section = in.readString();
        Period = in.readString();
        in.readTypedList(TimeTables, TimeTable.CREATOR);
    }

    public static final Creator<ExamSchedule> CREATOR = new Creator<ExamSchedule>() {
        @Override
        public ExamSchedule createFromParcel(Parcel in) {
            return new ExamSchedule(in);
        }

        @Override
        public ExamSchedule[] newArray(int size) {
            return new ExamSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(CourseCode);
        parcel.writeString(CourseName);
        parcel.writeString(Section);
        parcel.writeString(Period);
        parcel.writeTypedList(TimeTables);
    }

}
