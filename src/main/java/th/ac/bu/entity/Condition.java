/*
 * Carries a heading and a content body in Thai and English through a Parcel. Fields are written
 * and read as HeadTH, HeadEN, ContentEN, ContentTH, so the two pairs are not in the same language
 * order, and both methods must keep exactly this sequence.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Condition implements Parcelable {
    public String HeadTH;
    public String HeadEN;
    public String ContentEN;
    public String ContentTH;

    public Condition(Parcel in) {
        HeadTH = in.readString();
        HeadEN = in.readString();
        ContentEN = in.readString();
        ContentTH = in.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Condition createFromParcel(Parcel in) {
            return new Condition(in);
        }

        @Override
        public Condition[] newArray(int size) {
            return new Condition[size];
        }
    };

    public Condition() {

    }

    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(HeadTH);
        dest.writeString(HeadEN);
        dest.writeString(ContentEN);
        dest.writeString(ContentTH);
    }
}
