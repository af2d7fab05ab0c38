/*
 * Describes one activity with its codes, academic year and semester, Thai and English names for
 * the activity, its type and its requirement, start and end date-time strings, and ActBUQATime,
 * and moves it through a Parcel. Every field is a String, so the parcelled form is just fifteen
 * strings in a fixed order. CREATOR builds instances from that form, and newArray sizes arrays for
 * typed lists.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EActivity implements Parcelable {

    public String ActCode;

    public String ActType;

    public String ActReqCode;

    public String AcdYear;

    public String AcdSemester;

    public String CenActCode;

    public String NameTH;

    public String NameEN;

    public String TypeNameTH;

    public String TypeNameEN;

    public String ReqNameTH;

    public String ReqNameEN;

    public String DateTimeStart;

    public String DateTimeEnd;

    public String ActBUQATime;

    /**
     * Reads fifteen strings in the exact order writeToParcel writes them, ending with
     * ActBUQATime. Any new field must sit at the same position in both methods, or every later
     * field shifts by one.
     */
    public EActivity(Parcel in){
        ActCode = in.readString();
        ActType = in.readString();
        ActReqCode = in.readString();
        AcdYear = in.readString();
        AcdSemester = in.readString();
        CenActCode = in.readString();
        NameTH = in.readString();
        NameEN = in.readString();
        TypeNameTH = in.readString();
        TypeNameEN = in.readString();
        ReqNameTH = in.readString();
        ReqNameEN = in.readString();
        DateTimeStart = in.readString();
        DateTimeEnd = in.readString();
        ActBUQATime = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR, so it must stay public, static and named
     * exactly so for a Parcel, or a typed list of EActivity, to be read back.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public EActivity createFromParcel(Parcel in) {
            return new EActivity(in);
        }

        @Override
        public EActivity[] newArray(int size) {
            return new EActivity[size];
        }
    };

    /**
     * Leaves all fields null; a null string written by writeToParcel reads back as null, not as an
     * empty string.
     */
    public EActivity(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ActCode);
        dest.writeString(ActType);
        dest.writeString(ActReqCode);
        dest.writeString(AcdYear);
        dest.writeString(AcdSemester);
        dest.writeString(CenActCode);
        dest.writeString(NameTH);
        dest.writeString(NameEN);
        dest.writeString(TypeNameTH);
        dest.writeString(TypeNameEN);
        dest.writeString(ReqNameTH);
        dest.writeString(ReqNameEN);
        dest.writeString(DateTimeStart);
        dest.writeString(DateTimeEnd);
        dest.writeString(ActBUQATime);
    }
}
