/*
 * Carries seven academic-year strings between Android components through a Parcel. writeToParcel
 * and the Parcel constructor must use the same field order, because a Parcel stores values by
 * position, not by name. CREATOR lets Android rebuild instances when reading them back.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AcdYear implements Parcelable {

    public String ADYear;

    public String AcdSemSub;

    public String AcdYr;

    public String BDYear;

    public String FullAcdYear;

    public String ParamAcdYear;

    public String SemCode;

    public AcdYear(Parcel in) {
        this();
        ADYear = in.readString();
        AcdSemSub = in.readString();
        AcdYr = in.readString();
        BDYear = in.readString();
        FullAcdYear = in.readString();
        ParamAcdYear = in.readString();
        SemCode = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly so.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public AcdYear createFromParcel(Parcel in) {
            return new AcdYear(in);
        }

        @Override
        public AcdYear[] newArray(int size) {
            return new AcdYear[size];
        }
    };

    public AcdYear() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ADYear);
        dest.writeString(AcdSemSub);
        dest.writeString(AcdYr);
        dest.writeString(BDYear);
        dest.writeString(FullAcdYear);
        dest.writeString(ParamAcdYear);
        dest.writeString(SemCode);
    }
}
