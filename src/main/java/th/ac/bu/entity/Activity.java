/*
 * Holds one activity's code, type, Thai and English names, two counts and a note, and moves it
 * through a Parcel. The Parcel constructor reads fields in the same order writeToParcel writes
 * them: four strings, two ints, then a string.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Activity implements Parcelable {

    public String Code;

    public String Type;

    public String NameTH;

    public String NameEN;

    public int Done;

    public int Total;

    public String Note;

    public Activity(Parcel in){
        Code = in.readString();
        Type = in.readString();
        NameTH = in.readString();
        NameEN = in.readString();
        // The two ints sit between strings, so moving them in only one of the two methods would
        // misread every later field.
        Done = in.readInt();
        Total = in.readInt();
        Note = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Activity createFromParcel(Parcel in) {
            return new Activity(in);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };

    public Activity(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Code);
        dest.writeString(Type);
        dest.writeString(NameTH);
        dest.writeString(NameEN);
        dest.writeInt(Done);
        dest.writeInt(Total);
        dest.writeString(Note);
    }
}
