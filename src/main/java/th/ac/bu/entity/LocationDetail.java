/*
 * Describes a place with Campus, NameEN, NameTH, coordinates kept as strings, a Description, a
 * cover image held as an int or a URL string, a list of image strings and an int ResourceID, and
 * serializes all of it through a Parcel. Different constructors fill different subsets and leave
 * the rest at Java defaults. The Parcel constructor first runs the no-argument constructor so the
 * image list exists before it is filled.
 */
package th.ac.bu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LocationDetail implements Parcelable {
    /**
     * Sets CoverImage to 0 and CoverImageURL to an empty string, and creates an empty image list,
     * so the instance is ready for readStringList or for direct appends.
     */
    public LocationDetail() {
        CoverImage = 0;
        CoverImageURL = "";
        Images = new ArrayList<String>();
    }

    /**
     * Fills names, coordinates and ResourceID only. This overload does not chain to the
     * no-argument constructor, so Description, CoverImageURL and Images stay null and CoverImage
     * stays 0.
     */
    public LocationDetail(String campus, String nameEN, String nameTH, String latitude, String longtitude, int resourceID) {
        Campus = campus;
        NameEN = nameEN;
        NameTH = nameTH;
        Latitiude = latitude;
        Longitude = longtitude;
        ResourceID = resourceID;
    }


    public LocationDetail(String campus, String nameEN, String nameTH, String latitude, String longtitude, String description, int coverImage) {
        Campus = campus;
        NameEN = nameEN;
        NameTH = nameTH;
        Description = description;
        Latitiude = latitude;
        Longitude = longtitude;
        CoverImage = coverImage;
    }

    public LocationDetail(String campus, String nameEN, String nameTH, String latitude, String longtitude, String description, String coverImage) {
        Campus = campus;
        NameEN = nameEN;
        NameTH = nameTH;
        Description = description;
        Latitiude = latitude;
        Longitude = longtitude;
        CoverImageURL = coverImage;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also show in this object.
     */
    public LocationDetail(String campus, String nameEN, String nameTH, String latitude, String longtitude, String description, String coverImage, List<String> images) {
        Campus = campus;
        NameEN = nameEN;
        NameTH = nameTH;
        Description = description;
        Latitiude = latitude;
        Longitude = longtitude;
        CoverImageURL = coverImage;
        Images = images;
    }

    public LocationDetail(Parcel in){
        this();
        this.Campus = in.readString();
        this.NameEN = in.readString();
        this.NameTH = in.readString();
        this.Description = in.readString();
        this.Latitiude = in.readString();
        this.Longitude = in.readString();
        this.CoverImage = in.readInt();
        this.CoverImageURL = in.readString();
        // readStringList fills this.Images in place, which works because this() created the list.
        // ResourceID is read after it, matching the last write.
        in.readStringList(this.Images);
        this.ResourceID = in.readInt();
    }

    public static final Creator<LocationDetail> CREATOR = new Creator<LocationDetail>(){
        public LocationDetail createFromParcel(Parcel in){
            return new LocationDetail(in);
        }

        public LocationDetail[] newArray(int size){
            return new LocationDetail[size];
        }
    };

    public String Campus;
    public String NameEN;
    public String NameTH;
    public String Description;
    public String Latitiude;
    public String Longitude;
    public int CoverImage;
    public String CoverImageURL;
    public List<String> Images;
    public int ResourceID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(Campus);
        parcel.writeString(NameEN);
        parcel.writeString(NameTH);
        parcel.writeString(Description);
        parcel.writeString(Latitiude);
        parcel.writeString(Longitude);
        parcel.writeInt(CoverImage);
        parcel.writeString(CoverImageURL);
        parcel.writeStringList(Images);
        parcel.writeInt(ResourceID);
    }
}
