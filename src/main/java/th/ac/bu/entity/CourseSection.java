/*
 * Holds a course code, course name and section, and passes them through a Parcel as three strings
 * in that order, written by writeToParcel and read back by the Parcel constructor.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseSection implements Parcelable {

    public String CourseCode;

    public String CourseName;

    public String Section;

    public CourseSection(Parcel in){
        CourseCode = in.readString();
        CourseName = in.readString();
        Section = in.readString();
    }

    /**
     * Android reads this field by name to create CourseSection objects and arrays when
     * unparcelling.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CourseSection createFromParcel(Parcel in) {
            return new CourseSection(in);
        }

        @Override
        public CourseSection[] newArray(int size) {
            return new CourseSection[size];
        }
    };

    public CourseSection(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(CourseCode);
        dest.writeString(CourseName);
        dest.writeString(Section);
    }
}
