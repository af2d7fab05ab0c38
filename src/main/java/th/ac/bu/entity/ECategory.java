/*
 * Carries one category record as public fields and moves it between Android components through a
 * Parcel. The Parcel constructor reads the values in the same sequence writeToParcel writes them:
 * Code, NameTH, NameEN, the two ints, then Thumbnail.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ECategory implements Parcelable {
    public String Code;
    public String NameTH;
    public String NameEN;
    public int NumberOfRequire;
    public int NumberOfParticipartion;

    public ECategory(){

    }

    public ECategory(Parcel in) {
        Code = in.readString();
        NameTH = in.readString();
        NameEN = in.readString();
        NumberOfRequire = in.readInt();
        NumberOfParticipartion = in.readInt();
        // Thumbnail is declared after this constructor yet read here last, because writeToParcel
        // writes it last; parcel order, not declaration order, decides the sequence.
        Thumbnail = in.readString();
    }

    public String Thumbnail;

    public static final Creator<ECategory> CREATOR = new Creator<ECategory>() {
        @Override
        public ECategory createFromParcel(Parcel in) {
            return new ECategory(in);
        }

        @Override
        public ECategory[] newArray(int size) {
            return new ECategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Code);
        parcel.writeString(NameTH);
        parcel.writeString(NameEN);
        parcel.writeInt(NumberOfRequire);
        parcel.writeInt(NumberOfParticipartion);
        parcel.writeString(Thumbnail);
    }
}
