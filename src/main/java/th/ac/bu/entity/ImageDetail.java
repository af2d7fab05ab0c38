/*
 * Pairs an int Image value with a Description string and sends both through a Parcel, the int
 * first and then the string.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageDetail implements Parcelable {
    public int Image;
    public String Description;

    public ImageDetail(){

    }

    public ImageDetail(Parcel in) {
        // Read as an int to match writeInt; an unset Image arrives as 0, and a null Description
        // round-trips as null.
        Image = in.readInt();
        Description = in.readString();
    }

    public static final Creator<ImageDetail> CREATOR = new Creator<ImageDetail>() {
        @Override
        public ImageDetail createFromParcel(Parcel in) {
            return new ImageDetail(in);
        }

        @Override
        public ImageDetail[] newArray(int size) {
            return new ImageDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(Image);
        parcel.writeString(Description);
    }
}
