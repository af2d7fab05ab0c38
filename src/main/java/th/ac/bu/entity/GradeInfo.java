/*
 * Carries one course grade record as six strings and moves it through a Parcel.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GradeInfo implements Parcelable {
    public String CourseCode;
    public String CourseName;
    public String GradeName;
    public String Credit;
    public String AcdYr;
    public String SemCode;

    public GradeInfo(){

    }

    public GradeInfo(Parcel in) {
        CourseCode = in.readString();
        CourseName = in.readString();
        GradeName = in.readString();
        // Parcel order differs from declaration order: AcdYr and SemCode come before Credit here,
        // matching writeToParcel exactly. A string parcel carries no field names, so changing the
        // order on only one side would put AcdYr's value into GradeName's neighbour or Credit
        // without any error.
        AcdYr = in.readString();
        SemCode = in.readString();
        Credit = in.readString();
    }

    public static final Creator<GradeInfo> CREATOR = new Creator<GradeInfo>() {
        @Override
        public GradeInfo createFromParcel(Parcel in) {
            return new GradeInfo(in);
        }

        @Override
        public GradeInfo[] newArray(int size) {
            return new GradeInfo[size];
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
        parcel.writeString(GradeName);
        parcel.writeString(AcdYr);
        parcel.writeString(SemCode);
        parcel.writeString(Credit);
    }
}
