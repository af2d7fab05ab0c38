/*
 * Holds seven summary strings, credit and GPA values among them, and passes them through a Parcel.
 * writeToParcel and the Parcel constructor share one order: AcdYr, SemCode, CrYear, CurrentCredit,
 * CurrentGPA, CumCredit, CumGPA.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GradeSummary implements Parcelable {
    public String AcdYr;
    public String SemCode;
    public String CrYear;
    public String CurrentCredit;
    public String CurrentGPA;
    public String CumCredit;
    public String CumGPA;

    public GradeSummary(){

    }

    /**
     * Every value is read as a string, so numeric text such as a GPA keeps the exact formatting it
     * was written with; callers parse it themselves if they need arithmetic.
     */
    public GradeSummary(Parcel in) {
        AcdYr = in.readString();
        SemCode = in.readString();
        CrYear = in.readString();
        CurrentCredit = in.readString();
        CurrentGPA = in.readString();
        CumCredit = in.readString();
        CumGPA = in.readString();
    }

    public static final Creator<GradeSummary> CREATOR = new Creator<GradeSummary>() {
        @Override
        public GradeSummary createFromParcel(Parcel in) {
            return new GradeSummary(in);
        }

        @Override
        public GradeSummary[] newArray(int size) {
            return new GradeSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(AcdYr);
        parcel.writeString(SemCode);
        parcel.writeString(CrYear);
        parcel.writeString(CurrentCredit);
        parcel.writeString(CurrentGPA);
        parcel.writeString(CumCredit);
        parcel.writeString(CumGPA);
    }
}
