/*
 * Bundles identity strings, counters and five lists of ECategory and EActivity records so the
 * whole structure can travel in one Parcel. The no-argument constructor creates every list empty.
 * The Parcel constructor relies on those lists before filling them in place, and writeToParcel
 * emits the values in the same sequence the constructor reads them.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Ediamond implements Parcelable {
    public String FullId;
    public String FullNameTH;
    public String FullNameEN;
    public int HasRequireActivity;
    public int RequireActivityAll;
    public List<ECategory> ECategories;
    public List<ECategory> EToicRequire;
    public List<EActivity> EActivitiesRequire;
    public List<EActivity> EActivitiesAll;
    public List<ECategory> ERequireCondition;

    public int RequireForGraduation;
    public int RequireForCertificate;

    /**
     * Every list starts empty rather than null, so callers can add to it directly and the Parcel
     * constructor has a list to fill.
     */
    public Ediamond(){
        ECategories = new ArrayList<>();
        EToicRequire = new ArrayList<>();
        EActivitiesRequire = new ArrayList<>();
        EActivitiesAll = new ArrayList<>();
        ERequireCondition = new ArrayList<>();
    }

    public Ediamond(Parcel in) {
        // Runs the no-argument constructor first so the five lists exist; readTypedList fills a
        // supplied list in place and needs it to be non-null.
        this();
        FullId = in.readString();
        FullNameTH = in.readString();
        FullNameEN = in.readString();
        HasRequireActivity = in.readInt();
        RequireActivityAll = in.readInt();
        // The lists are read in the order writeTypedList emits them. ECategories, EToicRequire and
        // ERequireCondition use the ECategory creator, and the two activity lists use EActivity's.
        in.readTypedList(ECategories, ECategory.CREATOR);
        in.readTypedList(EToicRequire, ECategory.CREATOR);
        in.readTypedList(EActivitiesRequire, EActivity.CREATOR);
        in.readTypedList(EActivitiesAll, EActivity.CREATOR);
        in.readTypedList(ERequireCondition, ECategory.CREATOR);
        RequireForGraduation = in.readInt();
        RequireForCertificate = in.readInt();
    }

    public static final Creator<Ediamond> CREATOR = new Creator<Ediamond>() {
        @Override
        public Ediamond createFromParcel(Parcel in) {
            return new Ediamond(in);
        }

        @Override
        public Ediamond[] newArray(int size) {
            return new Ediamond[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(FullId);
        parcel.writeString(FullNameTH);
        parcel.writeString(FullNameEN);
        parcel.writeInt(HasRequireActivity);
        parcel.writeInt(RequireActivityAll);
        parcel.writeTypedList(ECategories);
        parcel.writeTypedList(EToicRequire);
        parcel.writeTypedList(EActivitiesRequire);
        parcel.writeTypedList(EActivitiesAll);
        parcel.writeTypedList(ERequireCondition);
        parcel.writeInt(RequireForGraduation);
        parcel.writeInt(RequireForCertificate);
    }
}
