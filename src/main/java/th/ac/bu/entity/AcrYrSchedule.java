/*
 * Groups one academic year and semester with its list of StudySchedule entries so the whole set
 * can pass through a Parcel. Seven strings are written first and the typed list last. The Parcel
 * constructor reads them back in the same order and rebuilds each list element through
 * StudySchedule.CREATOR.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AcrYrSchedule implements Parcelable {

    public String FullId;

    public String YearBD;

    public String YearAD;

    public String AcdYear;

    public String AcdSemSub;

    public String DisplayAcdYr;

    /**
     * Initialised at declaration so both constructors start with an empty, non-null list that the
     * Parcel constructor can fill in place.
     */
    public List<StudySchedule> StudySchedules = new ArrayList<StudySchedule>();

    public String Semester;

    public AcrYrSchedule(Parcel in) {
        this();
        FullId = in.readString();
        YearBD = in.readString();
        YearAD = in.readString();
        AcdYear = in.readString();
        AcdSemSub = in.readString();
        DisplayAcdYr = in.readString();
        Semester = in.readString();
        // readTypedList fills the list it is given rather than creating one, which is why
        // StudySchedules must already exist here.
        in.readTypedList(StudySchedules, StudySchedule.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public AcrYrSchedule createFromParcel(Parcel in) {
            return new AcrYrSchedule(in);
        }

        @Override
        public AcrYrSchedule[] newArray(int size) {
            return new AcrYrSchedule[size];
        }
    };

    public AcrYrSchedule() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FullId);
        dest.writeString(YearBD);
        dest.writeString(YearAD);
        dest.writeString(AcdYear);
        dest.writeString(AcdSemSub);
        dest.writeString(DisplayAcdYr);
        dest.writeString(Semester);
        dest.writeTypedList(StudySchedules);
    }
}
