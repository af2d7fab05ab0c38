/*
 * Holds an Image string and two caption strings, CaptionTH and CaptionEN, and moves them through a
 * Parcel in that order.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OnTour implements Parcelable {
    public String Image;
    public String CaptionTH;
    public String CaptionEN;

    public OnTour() {}

    public OnTour(Parcel in) {
        Image = in.readString();
        CaptionTH = in.readString();
        CaptionEN = in.readString();
    }

    /**
     * Lets callers build a filled entry directly. The Parcel path instead goes through CREATOR and
     * the Parcel constructor, which must read Image, CaptionTH and CaptionEN in the sequence
     * writeToParcel writes them.
     */
    public OnTour(String image, String captionTh, String captionEn) {
        Image = image;
        CaptionTH = captionTh;
        CaptionEN = captionEn;
    }

    public static final Creator<OnTour> CREATOR = new Creator<OnTour>() {
        @Override
        public OnTour createFromParcel(Parcel in) {
            return new OnTour(in);
        }

        @Override
        public OnTour[] newArray(int size) {
            return new OnTour[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Image);
        parcel.writeString(CaptionTH);
        parcel.writeString(CaptionEN);
    }
}
