/*
 * Gathers StudentID, CurrentAcdYear, CurrentSemester, two string lists, FinYear and a list of
 * InboxMessage records, and moves them through a Parcel. The Parcel constructor reads in exactly
 * the order writeToParcel writes.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MyInbox implements Parcelable {
    public MyInbox() {

    }

    public MyInbox(Parcel in) {
        StudentID = in.readString();
        CurrentAcdYear = in.readString();
        CurrentSemester = in.readString();
        // Course and Section are created at declaration, and field initializers run before this
        // body, so both lists already exist when they are filled in place.
        in.readStringList(Course);
        in.readStringList(Section);
        FinYear = in.readString();
        // Each message is rebuilt with InboxMessage.CREATOR, which reads that class's five strings
        // in order.
        in.readTypedList(Messages, InboxMessage.CREATOR);
    }

    public String StudentID;
    public String CurrentAcdYear;
    public String CurrentSemester;
    public List<String> Course = new ArrayList<>();
    public List<String> Section = new ArrayList<>();
    public String FinYear;
    public ArrayList<InboxMessage> Messages = new ArrayList<>();
    public static final Parcelable.Creator<MyInbox> CREATOR = new Creator<MyInbox>() {
        @Override
        public MyInbox createFromParcel(Parcel in) {
            return new MyInbox(in);
        }

        @Override
        public MyInbox[] newArray(int size) {
            return new MyInbox[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(StudentID);
        parcel.writeString(CurrentAcdYear);
        parcel.writeString(CurrentSemester);
        parcel.writeStringList(Course);
        parcel.writeStringList(Section);
        parcel.writeString(FinYear);
        parcel.writeTypedList(Messages);
    }
}
