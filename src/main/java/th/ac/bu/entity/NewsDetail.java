/*
 * Holds one news item as eight strings plus a list of image strings, and moves it through a
 * Parcel.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsDetail implements Parcelable {

    public NewsDetail(){

    }

    public NewsDetail(Parcel in) {
        // Read order is Title, Subtitle, Content, Author, Date, Link, Thumb, Type, then Images. It
        // matches writeToParcel rather than the declarations below, where Images sits before Thumb
        // and Type.
        Title = in.readString();
        Subtitle = in.readString();
        Content = in.readString();
        Author = in.readString();
        Date = in.readString();
        Link = in.readString();
        Thumb = in.readString();
        Type = in.readString();
        // Images is initialized where it is declared, and field initializers run before this body,
        // so readStringList has a list to fill.
        in.readStringList(Images);
    }

    public static final Creator<NewsDetail> CREATOR = new Creator<NewsDetail>() {
        @Override
        public NewsDetail createFromParcel(Parcel in) {
            return new NewsDetail(in);
        }

        @Override
        public NewsDetail[] newArray(int size) {
            return new NewsDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Title);
        parcel.writeString(Subtitle);
        parcel.writeString(Content);
        parcel.writeString(Author);
        parcel.writeString(Date);
        parcel.writeString(Link);
        parcel.writeString(Thumb);
        parcel.writeString(Type);
        parcel.writeStringList(Images);
    }

    public String Title;
    public String Subtitle;
    public String Content;
    public String Author;
    public String Date;
    public String Link;
    public List<String> Images = new ArrayList<String>();
    public String Thumb;
    public String Type;
}
