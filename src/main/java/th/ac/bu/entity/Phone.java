/*
 * Holds one entry of Campus, DepTH, DepEN and Ext, all strings, passed through a Parcel in that
 * fixed order.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Phone implements Parcelable {
    public Phone() {

    }

    public Phone(Parcel in) {
        // Reads in the same order writeToParcel writes. Because Ext is a string, leading zeros or
        // separators in its value survive unchanged.
        Campus = in.readString();
        DepTH = in.readString();
        DepEN = in.readString();
        Ext = in.readString();
    }

    /**
     * Assigns all four fields from the arguments, so a value built here parcels with no nulls
     * unless the caller passes null.
     */
    public Phone(String campus, String depTh, String depEn, String ext) {
        this.Campus = campus;
        this.DepTH = depTh;
        this.DepEN = depEn;
        this.Ext = ext;
    }

    public String Campus;
    public String DepTH;
    public String DepEN;
    public String Ext;
    public static final Parcelable.Creator<Phone> CREATOR = new Creator<Phone>() {
        @Override
        public Phone createFromParcel(Parcel in) {
            return new Phone(in);
        }

        @Override
        public Phone[] newArray(int size) {
            return new Phone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(Campus);
        parcel.writeString(DepTH);
        parcel.writeString(DepEN);
        parcel.writeString(Ext);
    }
}
