/*
 * Holds one event's text fields and its list of LocationDetail entries, and serializes them
 * through a Parcel for passing between components. Fourteen strings travel first, then the
 * location list. The Parcel constructor reads in that same sequence, so a value added to one
 * method must be added at the same position in the other.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventDetail implements Parcelable {
    public String ID;
    public String Title;
    public String Subtitle;
    public String Date;
    public String StartTime;
    public String EndTime;
    public String Owner;
    public String Content;
    public String Link;
    public String Category;
    public String BUDiamond;
    public String PhoneContact;
    public String MailContact;
    public String Thumbnail;
    /**
     * Initialized at declaration so every instance, including one built from a Parcel, starts with
     * a list that readTypedList can fill and callers can append to.
     */
    public List<LocationDetail> Locations = new ArrayList<LocationDetail>();

    public EventDetail(){

    }

    public EventDetail(Parcel in) {
        ID = in.readString();
        Title = in.readString();
        Subtitle = in.readString();
        Date = in.readString();
        StartTime = in.readString();
        EndTime = in.readString();
        Owner = in.readString();
        Content = in.readString();
        Link = in.readString();
        Category = in.readString();
        BUDiamond = in.readString();
        PhoneContact = in.readString();
        MailContact = in.readString();
        Thumbnail = in.readString();
        // Read last because writeToParcel writes the list last; each element is rebuilt through
        // LocationDetail.CREATOR, which reads that class's own values in order.
        in.readTypedList(Locations, LocationDetail.CREATOR);
    }

    public static final Creator<EventDetail> CREATOR = new Creator<EventDetail>() {
        @Override
        public EventDetail createFromParcel(Parcel in) {
            return new EventDetail(in);
        }

        @Override
        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ID);
        parcel.writeString(Title);
        parcel.writeString(Subtitle);
        parcel.writeString(Date);
        parcel.writeString(StartTime);
        parcel.writeString(EndTime);
        parcel.writeString(Owner);
        parcel.writeString(Content);
        parcel.writeString(Link);
        parcel.writeString(Category);
        parcel.writeString(BUDiamond);
        parcel.writeString(PhoneContact);
        parcel.writeString(MailContact);
        parcel.writeString(Thumbnail);
        parcel.writeTypedList(Locations);
    }
}
