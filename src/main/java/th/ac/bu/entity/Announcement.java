/*
 * Holds one announcement's id, title, subtitle, content, author, date and thumbnail, plus a list
 * of image strings, and moves it through a Parcel. The Parcel constructor calls this() and then
 * reads in the order writeToParcel writes.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Announcement implements Parcelable {

    public String AnnounceId;

    public String Title;

    public String Subtitle;

    public String Content;

    public String Author;

    public String Date;

    public String Thumb;

    /**
     * Created at declaration so readStringList in the Parcel constructor has a list to fill; that
     * call does not create one.
     */
    public List<String> Images = new ArrayList<String>();

    public Announcement(Parcel in){
        this();
        AnnounceId = in.readString();
        Title = in.readString();
        Subtitle = in.readString();
        Content = in.readString();
        Author = in.readString();
        Date = in.readString();
        Thumb = in.readString();
        in.readStringList(Images);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild an Announcement from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    public Announcement(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: seven strings, then the image list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(AnnounceId);
        dest.writeString(Title);
        dest.writeString(Subtitle);
        dest.writeString(Content);
        dest.writeString(Author);
        dest.writeString(Date);
        dest.writeString(Thumb);
        dest.writeStringList(Images);
    }
}
