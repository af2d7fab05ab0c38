/*
 * Carries one place's campus, English and Thai names, coordinates, description and cover image or
 * images, and passes them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same ten fields in the same order. A field added to one must be added to
 * the other at the same position, or every later read is shifted.
 */
package th.ac.bu.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LocationDetail implements Parcelable {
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
		
	/**
	 * Starts with no drawable cover, an empty cover URL and an empty image list.
	 */
	public LocationDetail(){
		CoverImage = 0;
		CoverImageURL = "";
		Images = new ArrayList<String>();
	}
	
	/**
	 * Leaves Description, CoverImageURL and Images null and CoverImage at 0.
	 */
	public LocationDetail(String campus,String engname,String thname,String latitude,String longtitude,int resourceID){
		Campus = campus;
		NameEN = engname;
		NameTH = thname;
		Latitiude = latitude;
		Longitude = longtitude;
		ResourceID = resourceID;
	}
	
	public LocationDetail(String campus,String engname,String thname,String latitude,String longtitude,String description,int coverImage){
		Campus = campus;
		NameEN = engname;
		NameTH = thname;
		Description = description;
		Latitiude = latitude;
		Longitude = longtitude;
		CoverImage = coverImage;
	}
	
	public LocationDetail(String campus,String engname,String thname,String latitude,String longtitude,String description,String imageurl){
		Campus = campus;
		NameEN = engname;
		NameTH = thname;
		Description = description;
		Latitiude = latitude;
		Longitude = longtitude;
		CoverImageURL = imageurl;
	}
	
	public LocationDetail(String campus,String engname,String thname,String latitude,String longtitude,String description,String coverImage,List<String> images){
		Campus = campus;
		NameEN = engname;
		NameTH = thname;
		Description = description;
		Latitiude = latitude;
		Longitude = longtitude;
		CoverImageURL = coverImage;
		Images = images;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(Campus);
		out.writeString(NameEN);
		out.writeString(NameTH);
		out.writeString(Description);
		out.writeString(Latitiude);
		out.writeString(Longitude);
		out.writeInt(CoverImage);
		out.writeString(CoverImageURL);
		// A null Images, as three of the constructors leave it, is written as a null list. It
		// comes back as the empty list that the Parcel constructor starts from.
		out.writeStringList(Images);
		out.writeInt(ResourceID);
	}
	
	public static final Parcelable.Creator CREATOR
			= new Parcelable.Creator() {
		@Override
		public LocationDetail createFromParcel(Parcel in) {
			return new LocationDetail(in);
		}

		@Override
		public LocationDetail[] newArray(int size) {
			return new LocationDetail[size];
		}
	};

	public LocationDetail(Parcel in) {
		// Calls this() first so Images is a non-null list for readStringList to fill.
		this();
		Campus = in.readString();
		NameEN = in.readString();
		NameTH = in.readString();
		Description = in.readString();
		Latitiude = in.readString();
		Longitude = in.readString();
		CoverImage = in.readInt();
		CoverImageURL = in.readString();
		in.readStringList(Images);
		ResourceID = in.readInt();
	}
}
