/*
 * Holds a building name, a room name and two coordinates as strings. It passes them through a
 * Parcel in the order BuildingName, RoomName, Latitude, Longtitude.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Place implements Parcelable {
    public String BuildingName;
    public String RoomName;
    public String Latitude;
    public String Longtitude;

    public Place(){

    }

    public Place(Parcel in) {
        BuildingName = in.readString();
        RoomName = in.readString();
        // Coordinates stay strings end to end, so no number parsing or rounding happens during
        // parceling; callers convert them when needed.
        Latitude = in.readString();
        Longtitude = in.readString();
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(BuildingName);
        parcel.writeString(RoomName);
        parcel.writeString(Latitude);
        parcel.writeString(Longtitude);
    }
}
