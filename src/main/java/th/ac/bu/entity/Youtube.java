/*
 * Holds one video's metadata, seventeen strings and three int counters, and moves it through a
 * Parcel. The strings are written first and the three ints last. The Parcel constructor reads them
 * back in that order with readString and readInt, so changing a type or position on one side
 * corrupts every later field.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Youtube implements Parcelable {
    public String Title;
    public String Link;
    public String Description;
    public String Author;
    public String Published;
    public String ThumbnailDefault;
    public String ThumbnailStart;
    public String ThumbnailMiddle;
    public String ThumbnailEnd;
    public String Duration;
    public String VideoID;
    public String Uploaded;
    public String Dimension;
    public String Definition;
    public String ChannelID;
    public String ChannelLogo;
    public String ChannelTitle;
    /**
     * The counters are primitives, so a fresh instance holds 0 for each rather than null, and they
     * need readInt and writeInt rather than the string calls.
     */
    public int ViewCount;
    public int RatingLike;
    public int RatingDislike;

    public Youtube() {

    }

    public Youtube(Parcel in) {
        this();
        Title = in.readString();
        Link = in.readString();
        Description = in.readString();
        Author = in.readString();
        Published = in.readString();
        ThumbnailDefault = in.readString();
        ThumbnailStart = in.readString();
        ThumbnailMiddle = in.readString();
        ThumbnailEnd = in.readString();
        Duration = in.readString();
        VideoID = in.readString();
        Uploaded = in.readString();
        Dimension = in.readString();
        Definition = in.readString();
        ChannelID = in.readString();
        ChannelLogo = in.readString();
        ChannelTitle = in.readString();
        // The ints are read only after all seventeen strings. Reading one earlier would consume
        // string data as an int.
        ViewCount = in.readInt();
        RatingLike = in.readInt();
        RatingDislike = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Title);
        parcel.writeString(Link);
        parcel.writeString(Description);
        parcel.writeString(Author);
        parcel.writeString(Published);
        parcel.writeString(ThumbnailDefault);
        parcel.writeString(ThumbnailStart);
        parcel.writeString(ThumbnailMiddle);
        parcel.writeString(ThumbnailEnd);
        parcel.writeString(Duration);
        parcel.writeString(VideoID);
        parcel.writeString(Uploaded);
        parcel.writeString(Dimension);
        parcel.writeString(Definition);
        parcel.writeString(ChannelID);
        parcel.writeString(ChannelLogo);
        parcel.writeString(ChannelTitle);
        parcel.writeInt(ViewCount);
        parcel.writeInt(RatingLike);
        parcel.writeInt(RatingDislike);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is the static field Android looks up by name to rebuild Youtube objects from a
     * Parcel. newArray returns an array of the requested length with every slot null.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Youtube createFromParcel(Parcel parcel) {
            return new Youtube(parcel);
        }

        @Override
        public Youtube[] newArray(int i) {
            return new Youtube[i];
        }
    };
}
